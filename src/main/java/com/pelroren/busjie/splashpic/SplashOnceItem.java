/*
 * Show-once record for a splash event: its id, its end time and whether it has splashed.
 */
package com.pelroren.busjie.splashpic;

public class SplashOnceItem {
    public String endTime;
	public String id;
	public boolean hasSplashed = false;
}
