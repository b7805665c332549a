/*
 * Holds the fields of a flight verification request as a mutable bean. Its five private fields are
 * read and written only through their own getter and setter. No step validates or converts a
 * value, so whatever a setter receives, null included, its getter returns unchanged.
 */
package com.priralor.mdm.iosagent.pd.json;

public class VerifyFlightRequest
{    
    private String airlineCode;
    
    private Airport airport;
    
    private String flightNumber;
    
    private String sessionToken;
    
    private String tripDate;
    
    /**
     * The explicit no-argument constructor leaves every field null until a setter runs.
     */
    public VerifyFlightRequest() {}
    
    public String getAirlineCode()
    {
        return airlineCode;
    }
    
    public Airport getAirport()
    {
        return airport;
    }
    
    public String getFlightNumber()
    {
        return flightNumber;
    }
    
    public String getSessionToken()
    {
        return sessionToken;
    }
    
    public String getTripDate()
    {
        return tripDate;
    }
    
    public void setAirlineCode(String airlineCode)
    {
        this.airlineCode = airlineCode;
    }
    
    public void setAirport(Airport airport)
    {
        this.airport = airport;
    }
    
    public void setFlightNumber(String flightNumber)
    {
        this.flightNumber = flightNumber;
    }
    
    public void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }
    
    public void setTripDate(String tripDate)
    {
        this.tripDate = tripDate;
    }
}
