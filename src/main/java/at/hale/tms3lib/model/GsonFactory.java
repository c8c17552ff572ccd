/*
 * Builds and caches the Gson instances used to turn messages into JSON for requests and to read
 * JSON replies back into message objects. getRequestGson keeps one instance per null-handling
 * choice, and getResponseGson keeps one response instance. Each is created by createGson on its
 * first call and reused after that. Request instances hide everything declared by MessageV3
 * itself, so only subclass fields reach the wire. The response instance keeps those fields, so a
 * reply's "error" object can be filled in.
 */
package at.hale.tms3lib.model;

import at.hale.tms3lib.model.license.GetFeatureLicense;
import at.hale.tms3lib.model.license.GetFeatureLicenseDeserializer;
import at.hale.tms3lib.model.traits.TraitsResponse;
import at.hale.tms3lib.model.traits.TraitsResponseSecuredDeserializer;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    static Gson sRequestGsonNulls;
    static Gson sRequestGsonNotNulls;

    static Gson sResponseGsonNotNulls;

    public static Gson getRequestGson(boolean serializeNulls) {
        if (serializeNulls) {
            if (sRequestGsonNulls == null)
                sRequestGsonNulls = createGson(true, true);
            return sRequestGsonNulls;
        } else {
            if (sRequestGsonNotNulls == null)
                sRequestGsonNotNulls = createGson(false, true);
            return sRequestGsonNotNulls;
        }
    }

    public static Gson getResponseGson(){
        if (sResponseGsonNotNulls == null)
            sResponseGsonNotNulls = createGson(false, false);
        return sResponseGsonNotNulls;
    }

    public static Gson createGson(boolean serializeNulls, boolean forRequestGson) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // The same strategy is applied in both directions, so MessageV3's own responseTag, body,
        // extra and error fields stay out of request JSON. HTML escaping is turned off so
        // characters such as < or = are written as they are.
        if (forRequestGson) {
            SpecificClassExclusionStrategy exclusionStrategy = new SpecificClassExclusionStrategy();
            gsonBuilder.addSerializationExclusionStrategy(exclusionStrategy);
            gsonBuilder.addDeserializationExclusionStrategy(exclusionStrategy);
            gsonBuilder.disableHtmlEscaping();
        }

        // custom deserializers for types gson cannot map directly
        gsonBuilder.registerTypeAdapter(TraitsResponse.TraitsBody.Secured.class, new TraitsResponseSecuredDeserializer());
        gsonBuilder.registerTypeAdapter(GetFeatureLicense.class, new GetFeatureLicenseDeserializer());

        if (serializeNulls) {
            gsonBuilder.serializeNulls();
        }
        return gsonBuilder.create();
    }

    public static class SpecificClassExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return MessageV3.class.equals(field.getDeclaringClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return MessageV3.class.equals(clazz);
        }
    }
}
