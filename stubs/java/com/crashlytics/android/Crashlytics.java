// Stand-in for the Crashlytics kit: it records and sends no crash report.
package com.crashlytics.android;

/**
 * Unlike the real kit, which offers logException and log, this class has no members.
 */
public class Crashlytics {
}
