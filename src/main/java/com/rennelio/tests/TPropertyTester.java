package com.rennelio.tests;

import com.rennelio.master.Property;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is a test class for the Property Class
 * 
 * @see Property.java
 * 
 * 
 */

public class TPropertyTester {

    /**
     * This is a test to check if property address is set in the Property class
     * 
     * @return void
     */
    @Test
    public void testThatGetNameEqualsGivenName() {
        Property property = new Property();
        property.setPropertyAddress("22 Park Avenue");
        Assert.assertEquals("22 Park Avenue", property.getPropertyAddress());
    }

    /**
     * This is a test to check if property city name is set in the Property
     * class
     * 
     * @return void
     */
    @Test
    public void testThatGetCityNameEqualsGivenCityName() {
        Property property = new Property();
        property.setCityName("NY");
        Assert.assertEquals("NY", property.getCityName());
    }

    /**
     * This is a test to check if property state name is set in the Property
     * class
     * 
     * @return void
     */

    @Test
    public void testThatGetStateNameEqualsGivenStateName() {
        Property property = new Property();
        property.setStateName("NY");
        Assert.assertEquals("NY", property.getStateName());
    }

    /**
     * This is a test to check if postal code is set in the Property class
     * 
     * @return void
     */

    @Test
    public void testThatGetPostalCodeEqualsGivenPostalCode() {
        Property property = new Property();
        property.setPostalCode("12345");
        Assert.assertEquals("12345", property.getPostalCode());
    }

    /**
     * This is a test to check if construction type is set in the Property class
     * 
     * @return void
     */

    @Test
    public void testThatGetConstructionTypeEqualsGivenConstructionType() {
        Property property = new Property();
        property.setConstructionType("abc");
        Assert.assertEquals("abc", property.getConstructionType());
    }

    /**
     * This is a test to check if orientation type is set in the Property class
     * 
     * @return void
     */
    @Test
    public void testThatGetOrientationTypeEqualsGivenOrientationType() {
        Property property = new Property();
        property.setOrientationType("NE");
        Assert.assertEquals("NE", property.getOrientationType());
    }

    /**
     * This is a test to check if Square Footage is set in the Property class
     * 
     * @return void
     */

    @Test
    public void testThatGetSquareFootageEqualsGivenSquareFootage() {
        Property property = new Property();
        property.setSquareFootage(800.5);
        Assert.assertEquals(Double.valueOf(800.5), Double.valueOf(property
                .getSquareFootage()));
    }

    /**
     * This is a test to check if Number of Stories is set in the Property class
     * 
     * @return void
     */

    @Test
    public void testThatGetStoriesNumberEqualsGivenStoriesNumber() {
        Property property = new Property();
        property.setStories(12);
        Assert.assertEquals(Integer.valueOf(12), Integer.valueOf(property
                .getStories()));
    }

    /**
     * This is a test to check if Year of construction is set in the Property
     * class
     * 
     * @return void
     */

    @Test
    public void testThatGetYearEqualsGivenYear() {
        Property property = new Property();
        property.setYear(1979);
        Assert.assertEquals(Integer.valueOf(1979), Integer.valueOf(property
                .getYear()));
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TPropertyTester.class);
    }

}
