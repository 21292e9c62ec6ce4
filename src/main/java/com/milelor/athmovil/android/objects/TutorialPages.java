/*
 * Immutable bundle of tutorial announcements, a key and a Float id, all fixed by the constructor;
 * the list reference is kept as passed, not copied.
 */
package com.milelor.athmovil.android.objects;

import com.milelor.athmovil.android.model.responses.Announcement;

import java.util.List;

/**
 * Object to hold the Tutorial key and data
 *
 */

public class TutorialPages {
    private final String idKey;
    private final List<Announcement> tutorialPageData;
    /**
     * Boxed Float, so the id may be null.
     */
    private final Float newId;

    public TutorialPages(List<Announcement> pTutorialPageData, Float pNewId, String pTutorialKey) {
        this.tutorialPageData = pTutorialPageData;
        this.newId = pNewId;
        this.idKey = pTutorialKey;
    }

    public String getIdKey() {
        return idKey;
    }

    public Float getNewId() {
        return newId;
    }

    public List<Announcement> getTutorialPagesData() {
        return tutorialPageData;
    }
}
