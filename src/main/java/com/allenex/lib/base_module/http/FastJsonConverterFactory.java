/*
 * Converts Retrofit bodies with fastjson. On the response side a String return type gets the body
 * text unchanged, and any other type is parsed from the text into the declared type. On the
 * request side every body object is serialized to JSON. Each response converter reads the whole
 * body into one string and closes the body in a finally block.
 */
package com.allenex.lib.base_module.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter on fastjson. fastjson is used because beans keep nested JSON (arrays,
 * objects) in String fields, which it fills with the JSON text. A String return type gets the
 * raw response text.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * Content type of every request body this factory builds.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String class matches; any other type, parameterized or not, falls through
        // to the parsing converter.
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        // Closing in finally releases the body even when reading it throws.
                        value.close();
                    }
                }
            };
        }
        return new ResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returned for every body type, so any @Body object is sent as a JSON request.
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // With circular-reference detection off, an object reached twice in the graph is
                // written out in full both times, not as a fastjson "$ref" marker.
                return RequestBody.create(MEDIA_TYPE_JSON,
                        JSON.toJSONBytes(value, SerializerFeature.DisableCircularReferenceDetect));
            }
        };
    }

    private static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // Parsing against the full Type keeps generic arguments, so a BaseBean<List<X>>
                // return type gets its body filled with X objects.
                return JSON.parseObject(value.string(), type);
            } finally {
                value.close();
            }
        }
    }
}
