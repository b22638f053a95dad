package com.rennelio.tests;

import com.rennelio.master.Person;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is a test class for the Person
 * 
 * @see Person.java
 * 
 * 
 */

public class TPersonTester {

    /**
     * This is a test to check if name is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetNameEqualsGivenName() {
        Person client = new Person();
        client.setName("Joe");
        Assert.assertEquals("Joe", client.getName());
    }

    /**
     * This is a test to check if Company Name is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetCompanyNameEqualsGivenCompanyName() {
        Person client = new Person();
        client.setCompanyName("ABC corp");
        Assert.assertEquals("ABC corp", client.getCompanyName());
    }

    /**
     * This is a test to check if E-Mail is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetEMailEqualsGivenEMail() {
        Person client = new Person();
        client.setEMail("person@mail.example");
        Assert.assertEquals("person@mail.example", client.getEMail());
    }

    /**
     * This is a test to check if Address is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetAddressEqualsGivenAddress() {
        Person client = new Person();
        client.setAddress("CA");
        Assert.assertEquals("CA", client.getAddress());
    }

    /**
     * This is a test to check if City Name is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetCityNameEqualsGivenCityName() {
        Person client = new Person();
        client.setCityName("NY");
        Assert.assertEquals("NY", client.getCityName());
    }

    /**
     * This is a test to check if State Name is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetStateNameEqualsGivenStateName() {
        Person client = new Person();
        client.setStateName("NY");
        Assert.assertEquals("NY", client.getStateName());
    }

    /**
     * This is a test to check if PostalCode is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetPostalCodeEqualsGivenPostalCode() {
        Person client = new Person();
        client.setPostalCode("12345");
        Assert.assertEquals("12345", client.getPostalCode());
    }

    /**
     * This is a test to check if WorkPhone is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetWorkPhoneEqualsGivenWorkPhone() {
        Person client = new Person();
        client.setWorkPhone("12345");
        Assert.assertEquals("12345", client.getWorkPhone());
    }

    /**
     * This is a test to check if HomePhone is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetHomePhoneEqualsGivenHomePhone() {
        Person client = new Person();
        client.setHomePhone("12345");
        Assert.assertEquals("12345", client.getHomePhone());
    }

    /**
     * This is a test to check if Cell Phone is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetCellPhoneEqualsGivenCellPhone() {
        Person client = new Person();
        client.setCellPhone("12345");
        Assert.assertEquals("12345", client.getCellPhone());
    }

    /**
     * This is a test to check if FaxNumber is set in the Person class
     * 
     * @return void
     */

    @Test
    public void testThatGetFaxNoEqualsGivenFaxNo() {
        Person client = new Person();
        client.setFaxNumber("12345");
        Assert.assertEquals("12345", client.getFaxNumber());
    }

    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TPersonTester.class);
    }

}
