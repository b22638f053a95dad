package com.rennelio.master.newmodel;

import java.awt.Image;
import java.lang.reflect.Method;

import net.zenrario.data.DataObjectUtils;

import org.junit.Assert;
import org.junit.Test;

/**
 * This class is responsible for testing getter detection and the conversion
 * of data objects to macro values.
 * 
 */
public class TMacroValueDataUtilsTester extends MacroValueDataUtils
{
  /**
   * This does not return anything and is not a getter
   */
  public void getHair()
  {
  }
  
  /**
   * This does not return anything and is not a getter 
   */
  public void isHairGone()
  {
  }
  
  /**
   * int return type so this is a getter.
   * @return
   */
  public int getMoney() {
    return 0;
  }
  
  /**
   * Boolean return type so this is a getter.
   * @return
   */
  public boolean isBankAccountEmpty() {
    return true;
  }
  
  /**
   * Boolean return type so this is a getter.
   * @return
   */
  public boolean hasHair() {
    return false;
  }
  
  /**
   * Boolean return type but this is private? no one cares!
   * 
   * @return
   */
  private boolean isInsideUSA() {
    return true;
  }
  
  /**
   * Boolean return type but this takes an arg? this is no getter!
   * 
   * @param bankAccount
   * @return
   */
  public boolean isBankAccountFull(final String bankAccount) {
    return bankAccount.equals("Bill Gates");
  }
  
  /**
   * Helper method that locates a method given a method name. 
   * 
   * @param name 
   * @return
   */
  private Method method(final String name) {
    for(Method method : getClass().getMethods())
      if(method.getName().equalsIgnoreCase(name))
        return method;
  
    return null;
  }

  /**
   * Simple unit test that tests for getter method given a method that accepts
   * no arguments and returns void.
   */
  @Test
  public void testVoidReturingGetMethodIsNotGetter() {
    Assert.assertFalse(DataObjectUtils.isGetterMethod(method("getHair")));
  }
  
  /**
   * Simple unit test that tests for getter method given a method that accepts
   * no arguments and returns void.
   */
  @Test
  public void testVoidReturingIsMethodIsNotGetter() {
    Assert.assertFalse(DataObjectUtils.isGetterMethod(method("isHairGone")));
  }
  
  /**
   * Simple unit test that tests for a getter given a method that accepts no
   * arguments and returns int.
   */
  @Test
  public void testIntReturingGetMethodIsGetter() {
    Assert.assertTrue(DataObjectUtils.isGetterMethod(method("getMoney")));
  }
  
  /**
   * Simple unit test that tests for a getter given a method that accepts no
   * arguments and returns boolean.
   */
  @Test
  public void testBoolReturningIsMethodIsGetter() {
    Assert.assertTrue(DataObjectUtils.isGetterMethod(method("isBankAccountEmpty")));
  }
  
  /**
   * Simple unit test that tests for a get method using hasXxxx accepts 
   * no arguments and returns boolean.
   */
  @Test
  public void testBoolReturningHasMethodIsGetter() {
    Assert.assertTrue(DataObjectUtils.isGetterMethod(method("hasHair")));
  }
  
  /**
   * Simple unit test that tests for a getter given a method that accepts an
   * argument and returns boolean.
   */
  @Test
  public void testParamAcceptingIsMethodIsNotGetter() {
    Assert.assertFalse(DataObjectUtils.isGetterMethod(method("isBankAccountFull")));
  }
  
  /**
   * Test that private methods are not considered.
   */
  @Test
  public void testPrivateMethodIsNotGetter() {
    isInsideUSA();
    Assert.assertFalse(DataObjectUtils.isGetterMethod(method("isInsideUSA")));
  }
  
  /**
   * Tests method extraction of field names
   */
  @Test
  public void testExtractFieldName() {
    Assert.assertEquals("Hair", DataObjectUtils.extractFieldName(method("hasHair")));
    Assert.assertEquals("BankAccountEmpty", DataObjectUtils.extractFieldName(method("isBankAccountEmpty")));
  }
  
  /**
   * Tests that simple name conversion works.
   */
  @Test
  public void testConvertToMacroName() {
    Assert.assertEquals("HAIR", MacroValueDataUtils.convertToMacroName("Hair"));
    Assert.assertEquals("BANK_ACCOUNT_EMPTY", MacroValueDataUtils.convertToMacroName("BankAccountEmpty"));
    Assert.assertEquals("INSPECTION_LIST_NAME", MacroValueDataUtils.convertToMacroName("InspectionListName"));
  }
  
  /**
   * Tests that we can get a macro name from a method to conversion work.
   */
  @Test
  public void testGetMacroNameFromMethodName() {
    Assert.assertEquals("HEAD_HAIR", MacroValueDataUtils.getMacroNameFromMethod("Head", method("hasHair")));
    Assert.assertEquals("BANK_ACCOUNT_EMPTY", MacroValueDataUtils.getMacroNameFromMethod("", method("isBankAccountEmpty")));
  }

  /**
   * <p>Simple test to test that we can convert data to macro values.</p>
   */
  @Test
  public void testSimpleConversionWithBooleanReturnType() {
    TestDataObject1 object = new TestDataObject1();
    MacroValueSupplier supplier = convert(object);
    Assert.assertEquals(new MacroValue.Boolean(object.isComputationDone()), 
                        supplier.supply(Macro.TEST_DATA_OBJECT1_COMPUTATION_DONE));
  }

  /**
   * <p>Simple test to test that we can convert data to macro values.</p>
   */
  @Test
  public void testSimpleConversionWithIntReturnType() {
    TestDataObject2 object = new TestDataObject2();
    MacroValueSupplier supplier = convert(object);
    Assert.assertEquals(new MacroValue.Integer(object.getNumEntries()), 
                        supplier.supply(Macro.TEST_DATA_OBJECT2_NUM_ENTRIES));
  }

  /**
   * <p>Simple test to test that we can convert data to macro values.</p>
   */
  @Test
  public void testSimpleConversionWithStringReturnType() {
    TestDataObject3 object = new TestDataObject3();
    MacroValueSupplier supplier = convert(object);
    Assert.assertEquals(new MacroValue.Text(object.getName()), 
                        supplier.supply(Macro.TEST_DATA_OBJECT3_NAME));
  }
  
  /**
   * <p>Simple test to test that we can convert nested data to macro values. 
   * this is sort of a larger unit/divergent test. This is intended to test 
   * multiple levels of depth to see if nested conversion is possible.</p>
   */
  @Test
  public void testNestedConversion() {
    TestInspection testInspection = new TestInspection();
    MacroValueSupplier supplier = convert(testInspection);
    Assert.assertEquals(new MacroValue.Text(testInspection.getName()), 
                        supplier.supply(Macro.TEST_INSPECTION_NAME));
    Assert.assertEquals(new MacroValue.Text(testInspection.getInspector().getName()), 
                        supplier.supply(Macro.TEST_INSPECTION_INSPECTOR_NAME));
  }
  
  /**
   * Test that ClassCastException is not thrown when populating the backed
   * data object.
   */
  @Test
  public void testClassCastExceptionNotThrown() {
    MacroValueSupplier macroValueSupplier = new MapMacroValueSupplier();
    macroValueSupplier.supplyWith(Macro.INSPECTOR_NAME, new MacroValue.Text("Inspector Name"));
    macroValueSupplier.supplyWith(Macro.INSPECTOR_EMAIL, new MacroValue.Text("Inspector Email"));
    macroValueSupplier.supplyWith(Macro.INSPECTOR_PHONE, new MacroValue.Text("Inspector Phone"));
    macroValueSupplier.supplyWith(Macro.INSPECTOR_SIGNATURE, MacroValue.Image.NULL);
    
    try {
      com.rennelio.Inspector inspector = MacroValueDataUtils.newBackedDataObject(com.rennelio.Inspector.class, 
                                                                    macroValueSupplier);
      Assert.assertTrue(inspector.getName() instanceof String);
      Assert.assertTrue(inspector.getName() instanceof String);
      Assert.assertTrue(inspector.getPhone() instanceof String);
      Assert.assertTrue(inspector.getSignature() instanceof Image);
      Assert.assertNotNull(inspector);
    } catch(ClassCastException e) { Assert.fail(e.toString()); }
  }
  
  /**
   * Test that null is returned when no macro value has been supplied for
   * the backed data object.
   */
  @Test
  public void testThatNullReturnedIfMacroValueNotFound() {
    MacroValueSupplier macroValueSupplier = new MapMacroValueSupplier();
    
    try {
      com.rennelio.Inspector inspector = MacroValueDataUtils.newBackedDataObject(com.rennelio.Inspector.class, 
                                                                    macroValueSupplier);
      Assert.assertNull(inspector.getName());
    } catch(ClassCastException e) { Assert.fail(e.toString()); }
  }
  
  static class TestDataObject1 {
    public boolean isComputationDone() { return true; }
  }
  
  static class TestDataObject2 {
    public int getNumEntries() { return 5; }
  }
  
  static class TestDataObject3 {
    public String getName() { return "John Doe"; }
  }
  
  static class Inspector {
    private final String name = "John Doe";
    
    public String getName() { return "John Doe"; }
    
    @Override
    public boolean equals(Object obj) {
      if(this == obj) return true;
      if(obj == null || getClass() != obj.getClass()) return false;
      
      Inspector inspector = (Inspector) obj;
      if(!inspector.getName().equals(name)) return false;
      return true;
    }
    
    @Override
    public int hashCode() {
      return name.hashCode();
    }
  }
  
  static class TestInspection {
    private final Inspector inspector = new Inspector();
    public String getName() { return "Inspection #1"; }
    public Inspector getInspector() { return inspector; }
  }

}
