/*
 * Holds one BusinessTipsData reference, null until set; RechargeFlowData inherits it through this
 * getter and setter.
 */
package com.milelor.athmovil.android.objects;

import app.model.BusinessTipsData;

public class ConfigHolder {
    private BusinessTipsData congfigData = null;

    public BusinessTipsData getCongfigData() {
        return congfigData;
    }

    public void setCongfigData(BusinessTipsData congfigData) {
        this.congfigData = congfigData;
    }
}
