/*
 * Serializable error descriptor with a name, a title id and a message id. Identity rests on the
 * name alone, compared without regard to case, so objects with different ids are equal when their
 * names differ only in case.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Objects;

@Instrumented
public class ErrorObject implements Serializable {

    private int messageId;
    private int titleId;
    private String name;

    public ErrorObject(String name, int titleId, int messageId) {
        this.name = name;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    public ErrorObject(int titleId, int messageId) {
        this.titleId = titleId;
        this.messageId = messageId;
    }

    public ErrorObject(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object object) {
        // A null name equals only another ErrorObject whose name is also null.
        if (name == null)
            return object instanceof ErrorObject && ((ErrorObject) object).getName() == null;
        if (object instanceof ErrorObject) {
            return name.equalsIgnoreCase(((ErrorObject) object).getName());
        }
        return false;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getName() {
        return name;
    }

    public int getTitleId() {
        return titleId;
    }

    @Override
    public int hashCode() {
        // Hashes a case-folded name so names equal under equalsIgnoreCase hash alike.
        return Objects.hash(foldCase(name));
    }

    private static String foldCase(String s) {
        if (s == null)
            return null;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Upper then lower on each char matches the per-character check equalsIgnoreCase
            // applies, so "ERROR" and "error" fold to the same string.
            chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
        }
        return new String(chars);
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

}
