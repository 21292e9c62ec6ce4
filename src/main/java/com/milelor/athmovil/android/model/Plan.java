/*
 * Amount entry read through Gson that can also serve as a section header row when built with a
 * title. Ordering, equality and hashing all use monto alone, so plans are compared only by amount.
 */
package com.milelor.athmovil.android.model;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Objects;

@Instrumented
public class Plan implements Serializable, Comparable<Plan> {

    /**
     * Sorts by amount ascending, so 5.0 comes before 10.0. When either amount is null it returns
     * 0, treating the pair as tied.
     */
    @Override
    public int compareTo(Plan plan) {
        if (this.monto != null && plan.monto != null) {
            return this.monto.compareTo(plan.monto);
        }
        return 0;
    }

    @SerializedName("codigo")
    public String codigo;
    @SerializedName("adicionales")
    public String adicionales;
    @SerializedName("monto")
    public Double monto = 0.0;

    public boolean headerType;
    public String headerTitle;

    /**
     * Header constructor: sets the title and marks headerType. codigo and adicionales stay null,
     * and monto keeps its 0.0 initializer.
     */
    public Plan(String headerTitle) {
        this.headerTitle = headerTitle;
        this.headerType = true;
    }

    /**
     * Two plans with the same monto are equal even when codigo differs, so a set keeps only one of
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Plan) {
            Plan p = (Plan)o;
            return Objects.equals(monto, p.monto);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(monto);
    }

}
