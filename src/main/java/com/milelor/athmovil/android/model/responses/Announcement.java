/*
 * Announcement with an id plus a title, message and image URL, each of which also has Spanish and
 * English variants in _es and _en fields. Equality and hashing use only the id and the three
 * unsuffixed fields. Two announcements that differ only in their language variants therefore count
 * as equal.
 */
package com.milelor.athmovil.android.model.responses;

import java.util.Objects;

public class Announcement {

    private Float id;
    private String title, title_es, title_en;
    private String message, message_es, message_en;
    private String imageUrl, imageUrl_es, imageUrl_en;

    /**
     * The no-argument constructor leaves every field null; values arrive through the setters.
     */
    public Announcement(){

    }

    /**
     * Sets only the unsuffixed fields; the _es and _en variants stay null.
     */
    public Announcement(Float id, String title, String message, String imageUrl){
        this.id=id;
        this.title=title;
        this.message=message;
        this.imageUrl=imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Announcement){
            Announcement a = (Announcement)o;

            // Ids are read through getId, so a null id matches an id of 0f. hashCode uses the same
            // getters, which keeps the two methods consistent.
            return  Objects.equals(getId(), a.getId()) &&
                    Objects.equals(getTitle(), a.getTitle()) &&
                    Objects.equals(getMessage(), a.getMessage()) &&
                    Objects.equals(getImageUrl(), a.getImageUrl());
        }
        return false;
    }

    /**
     * Never returns null: a missing id reads as 0f, while the stored field itself stays null.
     */
    public Float getId(){
        return id == null ? 0f : id;
    }
    public String getTitle(){
        return title;
    }
    /**
     * Language variants have no fallback to the unsuffixed value; each getter returns null if its
     * field was never set.
     */
    public String getTitle_es(){ return title_es; }
    public String getTitle_en(){ return title_en; }
    public String getMessage(){
        return message;
    }
    public String getMessage_es(){ return message_es; }
    public String getMessage_en(){ return message_en; }
    public String getImageUrl(){
        return imageUrl;
    }
    public String getImageUrl_es() { return imageUrl_es; }
    public String getImageUrl_en() { return imageUrl_en; }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getTitle(), getMessage(), getImageUrl());
    }

    public void setId(Float id){
        this.id=id;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public void setTitle_es(String title_es){
        this.title_es=title_es;
    }
    public void setTitle_en(String title_en){
        this.title_en=title_en;
    }
    public void setMessage(String message){
        this.message=message;
    }
    public void setMessage_es(String message_es){
        this.message_es=message_es;
    }
    public void setMessage_en(String message_en){
        this.message_en=message_en;
    }
    public void setImageUrl(String imageUrl){
        this.imageUrl=imageUrl;
    }
    public void setImageUrl_es(String imageUrl_es){
        this.imageUrl_es=imageUrl_es;
    }
    public void setImageUrl_en(String imageUrl_en){
        this.imageUrl_en=imageUrl_en;
    }
}
