package com.frame.config.request

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lenient reading for the beans' plain fields: a null string reads as "", numbers and booleans
 * read into string fields as text, and a null, empty or unreadable number reads as 0 (or null
 * for a boxed field).
 */
class CustomAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw: Class<*> = type.rawType
        val adapter: TypeAdapter<*> = when (raw) {
            String::class.java -> StringAdapter
            Int::class.javaPrimitiveType, Int::class.javaObjectType ->
                NumberAdapter(raw.isPrimitive, 0) { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
            Long::class.javaPrimitiveType, Long::class.javaObjectType ->
                NumberAdapter(raw.isPrimitive, 0L) { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
            Double::class.javaPrimitiveType, Double::class.javaObjectType ->
                NumberAdapter(raw.isPrimitive, 0.0) { it.toDoubleOrNull() }
            Float::class.javaPrimitiveType, Float::class.javaObjectType ->
                NumberAdapter(raw.isPrimitive, 0f) { it.toFloatOrNull() }
            else -> return null
        }
        return adapter as TypeAdapter<T>
    }

    private object StringAdapter : TypeAdapter<String>() {
        override fun write(out: JsonWriter, value: String?) {
            out.value(value)
        }

        override fun read(reader: JsonReader): String = when (reader.peek()) {
            JsonToken.NULL -> "".also { reader.nextNull() }
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.BEGIN_OBJECT, JsonToken.BEGIN_ARRAY -> JsonParser.parseReader(reader).toString()
            else -> reader.nextString()
        }
    }

    private class NumberAdapter<N : Number>(
        private val primitive: Boolean,
        private val zero: N,
        private val parse: (String) -> N?
    ) : TypeAdapter<N>() {

        override fun write(out: JsonWriter, value: N?) {
            if (value == null) out.nullValue() else out.value(value)
        }

        override fun read(reader: JsonReader): N? {
            val text = when (reader.peek()) {
                JsonToken.NULL -> "".also { reader.nextNull() }
                JsonToken.NUMBER, JsonToken.STRING -> reader.nextString().trim()
                else -> "".also { reader.skipValue() }
            }
            return parse(text) ?: if (primitive) zero else null
        }
    }
}
