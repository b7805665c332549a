/*
 * Describes one vehicle by id, name, licence plate, VIN, last known mileage and capacity. Every
 * field is a nullable wrapper or string that is set on its own through a setter, with no checks
 * across fields. toString builds a compact description that leaves out each field that is still
 * null.
 */
package com.priralor.mdm.iosagent.json;

public class Vehicle {
  private Integer capacity;
  private Integer id;
  private Double lastKnownMileage;
  private String licensePlate;
  private String name;
  private String vin;

  public Integer getCapacity() {
    return this.capacity;
  }

  public Integer getId() {
    return this.id;
  }

  public Double getLastKnownMileage() {
    return this.lastKnownMileage;
  }

  public String getLicensePlate() {
    return this.licensePlate;
  }

  public String getName() {
    return this.name;
  }

  public String getVin() {
    return this.vin;
  }

  public void setCapacity(Integer capacity) {
    this.capacity = capacity;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setLastKnownMileage(Double lastKnownMileage) {
    this.lastKnownMileage = lastKnownMileage;
  }

  public void setLicensePlate(String licensePlate) {
    this.licensePlate = licensePlate;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Vehicle [");
    // Each field is appended only when it is non-null, followed by a ", " separator. For example,
    // id=7 and name=Van with all other fields null gives "Vehicle [id=7, name=Van, ]".
    builder.append(this.id != null ? new StringBuilder().append("id=").append(this.id).append(", ").toString() : "");
    builder.append(this.name != null
        ? new StringBuilder().append("name=").append(this.name).append(", ").toString() : "");
    builder.append(this.licensePlate != null
        ? new StringBuilder().append("licensePlate=").append(this.licensePlate).append(", ").toString() : "");
    builder.append(this.vin != null
        ? new StringBuilder().append("vin=").append(this.vin).append(", ").toString() : "");
    builder.append(this.lastKnownMileage != null
        ? new StringBuilder().append("lastKnownMileage=").append(this.lastKnownMileage).append(", ")
            .toString()
        : "");
    // Capacity is written last and gets no separator, so only when capacity is present does the
    // text end directly in "capacity=N]".
    builder.append(this.capacity != null
        ? new StringBuilder().append("capacity=").append(this.capacity).toString() : "");
    builder.append("]");
    return builder.toString();
  }
}
