/*
 * Plain holder for a name set by the constructor and a letter that stays null until assigned.
 */
package com.wellalor.zgbmapp.ui.contacts.model;

public class IndexModel {
    public  String name;
    public  String letter;
    public IndexModel(String name) {
        this.name = name;
    }
}
