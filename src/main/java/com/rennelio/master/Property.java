/*
 * Serializable record of an inspected property: address, construction type, year, size, stories,
 * occupancy, furnishing and orientation. It also holds option lists for several fields and an
 * optional picture. The picture is stored as encoded bytes for serialization and decoded into a
 * transient Image whenever getPropertyPicture is called. equals compares only the scalar
 * descriptive fields. The list getters report an empty list as null.
 */
package com.rennelio.master;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

import javax.imageio.ImageIO;

public class Property implements Serializable {
    private static final long serialVersionUID = 6L;

    /**
     * These option lists are public fields, but their getters return null when a list is empty, so
     * callers must test for null, not emptiness.
     */
    public Vector<Double> squareFootageList = new Vector<Double>();
    
    public Vector<Integer> storiesList = new Vector<Integer>();
    
    public Vector<String> dwellingOccupationList = new Vector<String>();

	/**
     * @return the dwellingOccupation
     */
    public String getDwellingOccupation() {
    	return dwellingOccupation;
    }

    /**
     * @param dwellingOccupation the dwellingOccupation to set
     */
    public void setDwellingOccupation(String dwellingOccupation) {
    	this.dwellingOccupation = dwellingOccupation;
    }

    /**
     * @return the propertyPicture
     */
    public Image getPropertyPicture() {
    	// Decodes the bytes again on every call, replacing the cached Image. ImageIO.read returns
    	// null when no reader recognises the format. On an IOException the previous Image is kept.
    	if(null != propertyPictureContent) {
    		try {
	            propertyPicture = ImageIO.read( new ByteArrayInputStream(propertyPictureContent));
            } catch (IOException e) {
	            e.printStackTrace();
            }
    	}
    	// With no bytes stored this returns the cached Image, which is null after deserialization
    	// because the field is transient.
    	return propertyPicture;
    }

	private String propertyAddress = "";

	private String cityName = "";

	private String stateName = "";

	private String postalCode = "";

	private int year;

	private String constructionType;

	private Vector<String> constructionTypeList = new Vector<String>();

	private double squareFootage;

	private int stories;

	private FurnishedStatus furnishedStatus = FurnishedStatus.UNFURNISHED;

	private OccupationStatus occupationStatus = OccupationStatus.UNOCCUPIED;

	private String orientationType;

	private byte[] propertyPictureContent;

	private String dwellingOccupation;
	
	/**
	 * Not serialized; getPropertyPicture rebuilds it from propertyPictureContent.
	 */
	private transient Image propertyPicture;
	

	public Property() {
		init();
	}

	private void init() {

	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(final String cityName) {
		this.cityName = cityName;
	}

	public String getConstructionType() {
		return constructionType;
	}

	public void setConstructionType(final String constructionType) {
		this.constructionType = constructionType;
	}

	public FurnishedStatus getFurnishedStatus() {
		return furnishedStatus;
	}

	public void setFurnishedStatus(final FurnishedStatus furnishedStatus) {
		this.furnishedStatus = furnishedStatus;
	}

	public OccupationStatus getOccupationStatus() {
		return occupationStatus;
	}

	public void setOccupationStatus(final OccupationStatus occupationStatus) {
		this.occupationStatus = occupationStatus;
	}

	public String getOrientationType() {
		return orientationType;
	}

	public void setOrientationType(final String orientationType) {
		this.orientationType = orientationType;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(final String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPropertyAddress() {
		return propertyAddress;
	}

	public void setPropertyAddress(final String propertyAddress) {
		this.propertyAddress = propertyAddress;
	}

	public byte[] getPropertyPictureContent() {
		return propertyPictureContent;
	}

	public void setPropertyPictureContent(final byte[] propertyPictureContent) {
		this.propertyPictureContent = propertyPictureContent;
	}

	public double getSquareFootage() {
		return squareFootage;
	}

	public void setSquareFootage(final double squareFootage) {
		this.squareFootage = squareFootage;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(final String stateName) {
		this.stateName = stateName;
	}

	public int getStories() {
		return stories;
	}

	public void setStories(final int stories) {
		this.stories = stories;
	}

	public int getYear() {
		return year;
	}

	public void setYear(final int year) {
		this.year = year;
	}

	public void setConstructionTypeList(Vector<String> constructionTypeList) {
		this.constructionTypeList = constructionTypeList;
	}

	public void setSquareFootageList(Vector<Double> squareFootageList) {
		this.squareFootageList = squareFootageList;
	}

	public void setStoriesList(Vector<Integer> storiesList) {
		this.storiesList = storiesList;
	}

	/**
	 * @return true if this object is equal to the object passed
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Property){
			Property nData = (Property)obj;
			// Address fields are compared with equals on this object's fields, so they must be
			// non-null; constructionType and orientationType may be null through Objects.equals.
			// The option lists, the picture and dwellingOccupation do not affect equality.
			if(nData.propertyAddress.equals(this.propertyAddress)&& nData.cityName.equals(this.cityName)
				&& nData.stateName.equals(this.stateName) && nData.postalCode.equals(this.postalCode) 
				&& Objects.equals(nData.constructionType, this.constructionType) && nData.squareFootage == this.squareFootage
				&& nData.year == this.year && nData.stories == this.stories && Objects.equals(nData.orientationType, this.orientationType)
				&& nData.occupationStatus == occupationStatus && nData.furnishedStatus == this.furnishedStatus)
				return true;
		}
		return false;
	}

	/**
	 * An empty list is reported as null; for example, a newly built Property returns null here
	 * until options are added.
	 */
	public Vector<String> getConstructionTypeList() {
		if(!constructionTypeList.isEmpty()){
			return constructionTypeList;
		}
		else{
			return null;
		}
	}

	public Vector<Double> getSquareFootageList() {
		if(!squareFootageList.isEmpty()){
			return squareFootageList;
		}
		else{
			return null;
		}
	}

	public Vector<Integer> getStoriesList() {
		if(!storiesList.isEmpty()){
			return storiesList;
		}
		else{
			return null;
		}
	}
	
	
	/**
	 * Unlike the other list getters, this one also accepts a null field, which
	 * setDwellingOccupationList(null) can leave behind, and returns null for it.
	 */
	public Vector<String> getDwellingOccupationList() {
		if(null == dwellingOccupationList)
			return null;
		if(!dwellingOccupationList.isEmpty()){
			return dwellingOccupationList;
		}
		else{
			return null;
		}
	}

	public void setDwellingOccupationList(Vector<String> occupationList) {
		dwellingOccupationList = occupationList;
		
	}

}
