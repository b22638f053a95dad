package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.utilities.Strings;

import java.util.ArrayList;
import java.util.Iterator;

/**

   Attribute.java

   A basic (scalar) attribute is a key/value pair, plus
   mechanisms in addition of various types of household vales
   relative to those attribute

   Example:
   Key: CONNECTION\n
   Scalar Value: PLUG\n
   Description: What kind of extension cord\n

   Key: CONNECTION\n
   Choice Value: C4_TOP\n
   Options: WINGS, WINGS 2\n  
   Selected: false\n
   Description: This is another type of extension cord\n

   Key: CONNECTION\n
   Choice Value: C4_TOP\n
   Set Values: FROSTED, MATTE, CLEAR\n
   Selected: true\n
   Description: This is a choice of connector types, but
   multiple ones may be selected for this particular item.\n

*/
public abstract class Attribute implements Mutamorphable {

        /**
         * Type of this category, what is organized around
         */
        protected String CATEGORY = null;

        /**
         * Name of this property, what has attributes to an object
         */
        protected String NAME = null;

        /**
         * Description of this object
         */
        protected String DESCRIPTION = null;

        /**
         * Property proxy
         */
        protected PropertyProxy PROPERTY = null;

        /**
         * Type of attribute (scalar, choice-and, choice-or, list)
         */
        protected AttributeType TYPE = null;

        /**
         * Value of property
         */
        protected ArrayList<String> VALUES = null;

        /**
           In the case of a choice, these are the selected values.
        */
        protected ArrayList<String> SELECTED_VALUES = null;


        public Attribute(){
                this(AttributeType.SCALAR,"none");
        }

        public Attribute(AttributeType type , String category){
                this.TYPE = type;
                this.CATEGORY = category;
                // Both lists exist from construction, so the setters and getValue use them without
                // null checks.
                this.VALUES = new ArrayList<String>();
                this.SELECTED_VALUES = new ArrayList<String>();
        }


        protected abstract void generateProperty();

        /**
         * This method sets and creates the PropertyProxy
         * @param o
         */
        public abstract void setPropertyValue(Object o);

        /**
         * This method gets and creates the PropertyProxy
         */
        public abstract Object getPropertyValue();

        public abstract boolean hasPropertyValue();

        /**
         *
         * Sets the PropertyValue in edit mode...
         *
         * @param o
         */
        public void setPropertyValueEdit(Object o){ }

        /**
         * Edit-mode hooks do nothing by default; subclasses override them.
         */
        public Object getPropertyValueEdit(){return null;}

        public boolean hasPropertyValueEdit(){return false;}

        public PropertyProxy getPropertyForEdit(){return null;}

   public PropertyProxy getProperty(){
      // The proxy is regenerated on every call before it is returned.
      generateProperty();
      return PROPERTY;
   }

   /**
    * The unique key - e.g., the category (such as connection) and name (such as plug)
    * @return CATEGORY:NAME
    */
   public String getUniqKey(){
      // A null part prints as "null", e.g. a default attribute with no name gives "none:null".
      return CATEGORY + ":" + NAME;
   }

   /**
    * Sets the selected value
    * @param selected_value Selected value
    */
   public void setSelectedValue(String selected_value){
           // Null is ignored; otherwise all earlier selections are replaced by this one.
           if (selected_value!=null){
                   SELECTED_VALUES.clear();
                   SELECTED_VALUES.add(selected_value);
           }
   }

   /**
    * Gets the selected value
    * @return Selected value
    */
   public String getSelectedValue(){
           String selected_value = null;
           // Only the first selection is returned; null when nothing is selected.
           if (SELECTED_VALUES.size()>0){
                   selected_value = SELECTED_VALUES.get(0);
           }
           return selected_value;
   }

   /**
    * Sets the scalar value value of this attribute
    * @param value Sets the value this attribute has. 
    */
   public void setValue(String value){
      // Null or empty input is ignored and the previous value stays.
      if (value!=null && value.length()>0){
              VALUES.clear();
              VALUES.add(value);
      }
   }

   /**
    * In general, only the single value set via setValue(value) is returned.
    * If this list object has more than one object and one of them is empty,
    * that empty value is removed prior to returning the first object.
    * @return Returns the scalar value of this property.
    */
   public String getValue(){

     if (VALUES.size() == 0){
       setValue("");
      }

      Iterator<String> it = VALUES.iterator();
      while (it.hasNext()){
          String item = it.next();
          // Empty entries are dropped only while more than one entry remains, and the size is
          // rechecked after each removal: ["", "a"] becomes ["a"], while ["", ""] keeps one "".
          // This trims VALUES itself, not a copy.
          if (VALUES.size() > 1 && 
          item.length() == 0){
              it.remove();
      }

   }
      // Null when no value was ever stored.
      String this_value = null;
      if (VALUES.size() > 0){
              this_value = VALUES.get(0);
      }
      return this_value;
   }

        /**
         * This is for returning the values list
         * @return Returns a list of strings of values
         */
        public ArrayList<String> getValues(){
                return VALUES;
        }
        /**
         * This is for setting the value list
         * @param values A list of strings of values
         */
        public void setValues(ArrayList<String> values){
          Iterator<String> it = values.iterator();
          while (it.hasNext()){
              String item = it.next();
              // Same pruning as getValue, done in place on the caller's list, which then becomes
              // VALUES itself, so later changes the caller makes to it show up here.
              if (values.size() > 1 && 
                item.length() == 0){
                  it.remove();
          }
        }
                VALUES = values;
        }       
        public void setValues(String[] values){
                VALUES = new ArrayList<String>();
                for (String item : values){
                        // A single element is kept even if empty; with several, every empty one is
                        // dropped, so {"", ""} gives an empty list, unlike the list overload.
                        if (values.length == 1 || item.length() > 0){
                                VALUES.add(item);
                        }
                }
        }
   /**
    * Sets the description of this property
    */
   public void setDescription(String desc){
      this.DESCRIPTION = desc;
   }

   /**
    * Returns the description of this object
    * @return A description
    */
   public String getDescription(){
      return DESCRIPTION;
   }

   /**
    * This sets the name of this property
    */
   public void setName(String name){
      this.NAME = name;
   }

   /**
    * Returns the name of this object
    * @return The name of this property
    */
   public String getName(){
      return NAME;
   }

   /**
    * This sets the category of this object
    * @param category The category of this object
    */
   public void setCategory(String category){
      this.CATEGORY = category;
   }

   /**
    * Gets the category of this object
    * @return The getCategory of this object
    */
   public String getCategory(){
      return CATEGORY;
   }

   /**
    * This sets the attribute type of this object
    */
   public void setAttributeType(AttributeType type){
      TYPE = type;
   }

   /**
    * Returns the attribute type
    * @return Returns the attribute type of the object
    */
   public AttributeType getAttributeType(){
      return TYPE;
   }
   /**
    * @param lang Language
    * @return Maps to a phrase if encoded for this attribute, else null.
    */
   public String map(String lang){
      // No phrase mapping unless a subclass overrides this.
      return null;
   }

   /**
    * Converts to a Nobject data structure
    * @param nob The Nobject data structure to fill
    */
   public void mutamorph(Nobject nob){

           // Null fields are left out and every string is passed through stripInvalidUTF8Chars;
           // TYPE must be set, since getLevel is called on it below.
           if (DESCRIPTION!=null){
                   nob.addScalar("DESCRIPTION", Strings.stripInvalidUTF8Chars(DESCRIPTION));
           }
           if (NAME!=null){
                   nob.addScalar("NAME", Strings.stripInvalidUTF8Chars(NAME));
           }
           if (CATEGORY!=null){
                   nob.addScalar("CATEGORY", Strings.stripInvalidUTF8Chars(CATEGORY));
           }
           if (VALUES!=null){
                   for (String item : VALUES){
                           nob.addList("VALUES", Strings.stripInvalidUTF8Chars(item));
                   }
           }
           if (SELECTED_VALUES!=null){
                   for (String item : SELECTED_VALUES){
                           nob.addList("SELECTED_VALUES", Strings.stripInvalidUTF8Chars(item));
                   }
           }

           // type is stored as its level: 0 = scalar, 1 = choice-and, 2 = choice-or, 3 = list
           nob.addScalar("TYPE", TYPE.getLevel());
   }

   /**
    * Converts from a Nobject data structure
    * @param nob Nobject data structure
    */
   public void unmutamorph(Nobject nob){
           // Any exception is printed and ends reading; fields already read keep their new values,
           // and absent keys leave fields unchanged.
           try {
                   if (nob.getScalarByName("DESCRIPTION") != null){
                           DESCRIPTION = nob.getScalarByNameStringValue("DESCRIPTION");
                   }
                   if (nob.getScalarByName("NAME") != null){
                           NAME = nob.getScalarByNameStringValue("NAME");
                   }
                   if (nob.getScalarByName("CATEGORY") != null){
                           CATEGORY = nob.getScalarByNameStringValue("CATEGORY");
                   }
                   if (nob.getScalarByName("TYPE") != null){
                           int level = nob.getScalarByNameIntValue("TYPE");
                           switch(level){
                           case 0 : TYPE = AttributeType.SCALAR; break;
                           case 1 : TYPE = AttributeType.CHOICEAND; break;
                           case 2 : TYPE = AttributeType.CHOICEOR; break;
                           case 3 : TYPE = AttributeType.LIST; break;
                           // An unknown level leaves the current type as it is.
                           default : break;
                           }
                   }
                   ArrayList<Data> list;
                                   list = nob.getListByName("VALUES");
                   if (list!=null){
                           // Items are appended to the existing list, not replacing it, and
                           // without the empty-entry pruning, so earlier values stay.
                           for (Data dat : list){
                                   String item = dat.getStringValue();
                                   VALUES.add(item);
                           }
                   }       
                                   list = nob.getListByName("SELECTED_VALUES");
                   if (list!=null){
                           for (Data dat : list){
                                   String item = dat.getStringValue();
                                   // Appended after any earlier selections, so getSelectedValue
                                   // still returns an earlier one if present.
                                   SELECTED_VALUES.add(item);
                           }
                   }
           }
           catch(Exception exc){
                   exc.printStackTrace();
           }

   }

}
