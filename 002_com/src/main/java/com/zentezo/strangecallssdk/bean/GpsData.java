/*
 * Plain holder for a coordinate pair and a city name.
 */
package com.zentezo.strangecallssdk.bean;

public class GpsData {
    public double longitude;
    public double latitude;
    public String city;

}
