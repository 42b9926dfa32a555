// Stand-in for Baidu's reverse-geocoded address (com.baidu.location.Address).
package com.baidu.location;

public class Address {

    public final String city;
    public final String district;

    Address(String city, String district) {
        this.city = city;
        this.district = district;
    }
}
