package com.milelor.athmovil.android.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The two path lists sit in a nested ResponseContent, while the non-profit lists and the flag sit
 * directly on this object.
 */
public class PathListResponse extends BaseResponse {

    private final ResponseContent content;
    private final ArrayList<f_2> nonProfitList;
    private final ArrayList<f_2> frequentNonProfitList;
    private boolean active;


    public PathListResponse() {
        content = new ResponseContent();
        nonProfitList = new ArrayList<>();
        frequentNonProfitList = new ArrayList<>();
    }

    /**
     * Getters return the stored lists themselves, so changes made through them alter this
     * response.
     */
    public ArrayList<f_2> getFrequentPaths() {
        return ResponseContent.getFrequentPaths(content);
    }

    public ArrayList<f_2> getAllPaths() {
        return ResponseContent.getAllPaths(content);
    }

    /**
     * Stores the given reference, null included; equals and hashCode tolerate null lists because
     * they go through Objects.
     */
    public void setAllPaths(ArrayList<f_2> paths) {
        ResponseContent.setAllPaths(content, paths);
    }

    public void setFrequentPaths(ArrayList<f_2> paths) {
        ResponseContent.setFrequentPaths(content, paths);
    }

    public boolean isActive() {
        return active;
    }

    public ArrayList<f_2> getNonProfitList() {
        return nonProfitList;
    }

    public ArrayList<f_2> getFrequentNonProfitList() {
        return frequentNonProfitList;
    }

    /**
     * The static accessors take the instance explicitly, and each one needs it to be non-null.
     */
    static class ResponseContent implements Serializable {

        private ArrayList<f_2> frequentPaths;
        private ArrayList<f_2> allPaths;

        public ResponseContent() {
            frequentPaths = new ArrayList<>();
            allPaths = new ArrayList<>();
        }

        static ArrayList<f_2> getFrequentPaths(ResponseContent instance) {
            return instance.frequentPaths;
        }

        static void setFrequentPaths(ResponseContent instance, ArrayList<f_2> paths) {
            instance.frequentPaths = paths;
        }

        static ArrayList<f_2> getAllPaths(ResponseContent instance) {
            return instance.allPaths;
        }

        static void setAllPaths(ResponseContent instance, ArrayList<f_2> paths) {
            instance.allPaths = paths;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same five values as equals, so equal responses hash alike. BaseResponse fields
        // take part in neither.
        return Objects.hash(ResponseContent.getFrequentPaths(content), ResponseContent.getAllPaths(content), active, nonProfitList, frequentNonProfitList);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PathListResponse) {
            PathListResponse instance = (PathListResponse) obj;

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
