/*
 * Orders contact entries by their letter value, putting "@" ahead of everything and "#" after
 * everything, with plain string order for all other letters.
 */
package com.wellalor.zgbmapp.ui.contacts.model;

import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactBusinessCardListResponse.ContactInfo> {
    @Override
    public int compare(ContactBusinessCardListResponse.ContactInfo lhs, ContactBusinessCardListResponse.ContactInfo rhs) {
        if (lhs.getLetter().equals(rhs.getLetter())) {
            return 0;
        } else if (lhs.getLetter().equals("@")
                || rhs.getLetter().equals("#")) {
            return -1;
        } else if (lhs.getLetter().equals("#")
                || rhs.getLetter().equals("@")) {
            return 1;
        } else {
            return lhs.getLetter().compareTo(rhs.getLetter());
        }
    }
}
