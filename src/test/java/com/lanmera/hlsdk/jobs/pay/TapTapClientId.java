package com.lanmera.hlsdk.jobs.pay;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Test shadow: the clientId and clientToken strings hold values, as in a game that set up TapTap. */
@Implements(Resources.class)
public class TapTapClientId extends ShadowResources {

	@RealObject
	private Resources real;

	@Implementation
	protected CharSequence getText(int id) {
		String name = real.getResourceEntryName(id);
		if (name.equals("clientId") || name.equals("clientToken"))
			return "test-" + name;
		return reflector(Text.class, real).getText(id);
	}

	@ForType(Resources.class)
	interface Text {
		@Direct
		CharSequence getText(int id);
	}
}
