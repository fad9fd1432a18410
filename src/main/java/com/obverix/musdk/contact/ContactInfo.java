/*
 * Plain holder for one address-book phone entry: a name, a number and a groups string, all null
 * until set through the setters.
 */
package com.obverix.musdk.contact;

/**
 * One phone row of the address book: name, number and the titles of the contact's groups.
 */
public class ContactInfo {

    private String name;
    private String phoneNo;
    private String groups;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }
}
