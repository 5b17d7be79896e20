/*
 * Immutable holder for a material's name, two wave speeds and density, implementing IMaterial. The
 * values are stored as given, with no validation or unit conversion, and each getter returns its
 * field unchanged.
 */
package fr.m2m.capture.review.model.specimen.dto;

import fr.m2m.capture.review.specimen.IMaterial;

public class MaterialDTO implements IMaterial {

  private final String name;
  private final double lwSpeed;
  private final double swSpeed;
  private final double density;

  public MaterialDTO(String name, double lwSpeed, double swSpeed, double density) {
    this.name = name;
    this.lwSpeed = lwSpeed;
    this.swSpeed = swSpeed;
    this.density = density;
  }

  public String getName() {
    return this.name;
  }

  public double getLWSpeed() {
    return this.lwSpeed;
  }

  public double getSWSpeed() {
    return this.swSpeed;
  }

  public double getDensity() {
    return this.density;
  }

}
