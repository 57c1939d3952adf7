package com.calnenix.mobile.analytics;

import java.util.Observable;

import org.json.JSONObject;

/**
 * This base class defines and implements a single feature flag or test factor
 */
abstract class WTOptFactor extends Observable
{
  protected long timestamp;
  protected WTOptTest test;
  protected String wtIdentifier;
  protected String factorIdentifier;

  Object rawValue;

  String groupName;

  protected enum WTFactorColumn
  {
    WTFactorColumnIdentifier(0),
    WTFactorColumnFactorType(1),
    WTFactorColumnRawValue(2),
    WTFactorColumnTestIdentifier(3),
    WTFactorColumnFactorIdentifier(4),
    WTFactorColumnWtIdentifier(5);

    private int _value;

    WTFactorColumn(int Value)
    {
      this._value = Value;
    }

    public int value()
    {
      return _value;
    }
  }

  abstract protected boolean isValid();

  protected WTOptFactor(){
    wtIdentifier=null;
    factorIdentifier=null;
    rawValue=null;
  }
  /**
   * Initialize with all required parameters.
   *
   * @param rawValue:
   *            required raw value of the factor
   * @param factorIdentifier:
   *            required string used uniquely identify this factor across all factors
   * @param wtIdentifier:
   *            required string used to define the UI Object to modify
   */
  protected WTOptFactor(Object rawValue, String factorIdentifier, String wtIdentifier)
  {
    this.factorIdentifier=factorIdentifier;
    this.wtIdentifier=wtIdentifier;
    this.rawValue=rawValue;
  }

  /**
   * Returns null whenever the factor belongs to a test. Only factors with no test expose their raw
   * value.
   */
  public Object getRawValue(){
    if(test != null){
      return null;
    }
    return this.rawValue;
  }

  /**
   * Save factor to database
   *
   * @param database
   *            open connection
   */
  protected void saveToDatabase(OptDatabase database)
  {
    if (rawValue == null)
    {
      Logger2.error("Failed to save empty raw value to database");
      return;
    }
    if (factorIdentifier == null)
    {
      Logger2.error("Failed to save factor to database, factors must have an identifier");
      return;
    }
    if (wtIdentifier == null)
    {
      Logger2.error("Failed to save factor to database, factors must have an wtIdentifier");
      return;
    }
    byte[] rawValueBlob = null;

    if (rawValue instanceof JSONObject)
    {
      rawValueBlob = rawValue.toString().getBytes();
    }
    else if (rawValue instanceof Integer)
    {
      rawValueBlob = String.valueOf(rawValue).getBytes();
    }
    else if (rawValue instanceof String)
    {
      rawValueBlob = ((String) rawValue).getBytes();
    }
    // The subclass's simple name is stored as the factor type, so renaming a subclass changes what
    // is written.
    database.saveFactor(this.getClass().getSimpleName(),rawValueBlob,timestamp,factorIdentifier,wtIdentifier,groupName);
  }

  public JSONObject getJsonValue(){
    JSONObject json=null;
    try
    {
      // A raw value that is not a JSONObject fails the cast and yields null; a null raw value also
      // yields null.
      json=(JSONObject) this.rawValue;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return json;
  }

  /**
   * Call after the implementing classes detect a change
   */
  protected void notifyChange(Object value)
  {
    // Observable delivers nothing unless the changed flag is set first.
    this.setChanged();
    this.notifyObservers(value);
    clearChanged();
  }
}
