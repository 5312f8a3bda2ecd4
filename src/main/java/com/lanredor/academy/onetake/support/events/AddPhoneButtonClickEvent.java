/*
 * Carries which add-phone or address-book action was chosen, as one of the three type constants
 * below.
 */
package com.lanredor.academy.onetake.support.events;

public class AddPhoneButtonClickEvent {
    public static final int AddPhoneType = 1;
    public static final int UploadAddressBookAndAddPhoneType = 2;
    public static final int UploadAddressBook = 3;

    private int type;

    /**
     * The type is stored as given and is not checked against the three constants.
     */
    public AddPhoneButtonClickEvent(int type) {
        this.type = type;
    }


    public int getType() {
        return type;

    }
}
