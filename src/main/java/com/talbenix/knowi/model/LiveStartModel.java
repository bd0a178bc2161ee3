/*
 * Serializable holder for live setup values: title, url, two IDs, start time, a type ID and a card
 * ID. Values are set once in the constructor and read through getters, so the object can travel in
 * an Intent extra.
 */
package com.talbenix.knowi.model;

import java.io.Serializable;

/**
 * The live setup handed to the camera check screen.
 */
public class LiveStartModel implements Serializable {
    private String title;
    private String url;
    private int id;
    private String ids;
    /**
     * Stored and serialized, but no getter exposes it.
     */
    private String start_time;
    private int typeId;
    private int cardId;

    /**
     * No checks: null strings and zero IDs are stored as given.
     */
    public LiveStartModel(String title, String url, int id, String ids, String start_time, int typeId, int cardId) {
        this.title = title;
        this.url = url;
        this.id = id;
        this.ids = ids;
        this.start_time = start_time;
        this.typeId = typeId;
        this.cardId = cardId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getCardId() {
        return cardId;
    }
}
