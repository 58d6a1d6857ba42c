/*
 * Robolectric shadow that intercepts Resources.getText by resource entry name: clientId and
 * clientToken answer "test-clientId" and "test-clientToken", and any other id goes to the real
 * method.
 */
package com.lanmera.testkit;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadow (@Config(shadows = TapTapConfigured.class)): the app's clientId and clientToken
 * strings answer configured values, as in a game that fills them in its strings.xml; every other
 * string answers from the app's resources.
 */
@Implements(Resources.class)
public class TapTapConfigured extends ShadowResources {

	@RealObject
	private Resources real;

	@Implementation
	protected CharSequence getText(int id) {
		String name = real.getResourceEntryName(id);
		if (name.equals("clientId") || name.equals("clientToken"))
			return "test-" + name;
		// The @Direct reflector calls the real getText past this shadow; calling real.getText here
		// would come straight back into this method.
		return reflector(TextReflector.class, real).getText(id);
	}

	@ForType(Resources.class)
	interface TextReflector {
		@Direct
		CharSequence getText(int id);
	}
}
