/*
 * Static helper that computes an array's total length from element count, pitch and kerf.
 */
package fr.m2m.capture.review.model.transducer.dto;

public final class DicingUtils 
{
	private DicingUtils() 
	{
	}
	
	public static double computeLength(int nbElements, double pitch, double kerf){
		// For example, 4 elements with pitch 1.0 and kerf 0.1 give 3.0 + 0.9 = 3.9.
		return pitch * (nbElements - 1) + (pitch - kerf);
	}
}
