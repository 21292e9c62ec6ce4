/*
 * Holds a response of payment paths: a frequent list and a full list kept in a nested content
 * object, two non-profit lists and an active flag. The path getters and setters go through static
 * accessors on ResponseContent that read or assign its fields. equals and hashCode are built from
 * the same five values.
 */
package com.milelor.athmovil.android.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class PathListResponse extends BaseResponse {

    /**
     * Created empty in the constructor, so both path getters return non-null lists on a new
     * instance until a setter stores null.
     */
    private final ResponseContent content;
    private final ArrayList<PaymentPath> nonProfitList;
    private final ArrayList<PaymentPath> frequentNonProfitList;
    private boolean active;


    public PathListResponse() {
        content = new ResponseContent();
        nonProfitList = new ArrayList<>();
        frequentNonProfitList = new ArrayList<>();
    }

    public ArrayList<PaymentPath> getFrequentPaths() {
        return ResponseContent.getFrequentPaths(content);
    }

    public ArrayList<PaymentPath> getAllPaths() {
        return ResponseContent.getAllPaths(content);
    }

    /**
     * The given list is stored by reference, so later changes the caller makes to it show up in
     * this response.
     */
    public void setAllPaths(ArrayList<PaymentPath> paths) {
        ResponseContent.setAllPaths(content, paths);
    }

    public void setFrequentPaths(ArrayList<PaymentPath> paths) {
        ResponseContent.setFrequentPaths(content, paths);
    }

    public boolean isActive() {
        return active;
    }

    public ArrayList<PaymentPath> getNonProfitList() {
        return nonProfitList;
    }

    public ArrayList<PaymentPath> getFrequentNonProfitList() {
        return frequentNonProfitList;
    }

    /**
     * Serializable so that the nested content can be serialized together with the response.
     */
    static class ResponseContent implements Serializable {

        private ArrayList<PaymentPath> frequentPaths;
        private ArrayList<PaymentPath> allPaths;

        public ResponseContent() {
            frequentPaths = new ArrayList<>();
            allPaths = new ArrayList<>();
        }

        static ArrayList<PaymentPath> getFrequentPaths(ResponseContent instance) {
            return instance.frequentPaths;
        }

        static void setFrequentPaths(ResponseContent instance, ArrayList<PaymentPath> paths) {
            instance.frequentPaths = paths;
        }

        static ArrayList<PaymentPath> getAllPaths(ResponseContent instance) {
            return instance.allPaths;
        }

        static void setAllPaths(ResponseContent instance, ArrayList<PaymentPath> paths) {
            instance.allPaths = paths;
        }
    }

    @Override
    public int hashCode() {
        // Uses exactly the values compared in equals, so equal responses also hash alike.
        return Objects.hash(ResponseContent.getFrequentPaths(content), ResponseContent.getAllPaths(content), active, nonProfitList, frequentNonProfitList);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PathListResponse) {
            PathListResponse instance = (PathListResponse) obj;

            // Objects.equals treats two null lists as equal. List equality compares the elements
            // in order.
            return Objects.equals(ResponseContent.getFrequentPaths(this.content), ResponseContent.getFrequentPaths(instance.content))
                    && Objects.equals(ResponseContent.getAllPaths(this.content), ResponseContent.getAllPaths(instance.content))
                    && Objects.equals(this.active, instance.active)
                    && Objects.equals(this.nonProfitList, instance.nonProfitList)
                    && Objects.equals(this.frequentNonProfitList, instance.frequentNonProfitList);
        } else {
            return false;
        }
    }
}
