// Stand-in for Intercom's Android SDK user attributes (see Intercom.java in this folder).
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class UserAttributes {
	private final String name;
	private final Map<String, Object> customAttributes;

	private UserAttributes(Builder builder) {
		name = builder.name;
		customAttributes = builder.customAttributes;
	}

	public static class Builder {
		private String name;
		private final Map<String, Object> customAttributes = new HashMap<String, Object>();

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withCustomAttribute(String key, Object value) {
			customAttributes.put(key, value);
			return this;
		}

		public UserAttributes build() {
			return new UserAttributes(this);
		}
	}
}
