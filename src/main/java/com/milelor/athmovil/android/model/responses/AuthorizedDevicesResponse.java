/*
 * Reply holding the customer's authorized devices inside a nested holder whose list exists from
 * construction on. Equality and hash look only at that list.
 */
package com.milelor.athmovil.android.model.responses;

import app.model.AuthorizedDevice;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class AuthorizedDevicesResponse extends BaseResponse {

    /**
     * Final and created in the constructor, so getAuthorizedDevice never dereferences a null
     * holder.
     */
    private final CustomerDevicesHolder content;

    public AuthorizedDevicesResponse() {
        content = new CustomerDevicesHolder();
    }

    /**
     * Returns the holder's own list rather than a copy, so changes to it change this response.
     */
    public List<AuthorizedDevice> getAuthorizedDevice () {
        return content.getCustomerDevices();
    }

    @Override
    public boolean equals(Object o) {

        // Inherited BaseResponse state plays no part here, since super.equals is never called.
        if (o instanceof AuthorizedDevicesResponse) {
            AuthorizedDevicesResponse a = (AuthorizedDevicesResponse)o;

            return Objects.equals(this.content.getCustomerDevices(), a.content.getCustomerDevices());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.content.getCustomerDevices());
    }

    static class CustomerDevicesHolder {
        private final List<AuthorizedDevice> customerDevices;

        CustomerDevicesHolder() {
            customerDevices = new ArrayList<>();
        }

        List<AuthorizedDevice> getCustomerDevices() {
            return customerDevices;
        }
    }
}
