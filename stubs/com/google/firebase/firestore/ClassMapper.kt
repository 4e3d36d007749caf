// Stand-in for Firebase Firestore (not served here), in memory: maps documents onto the app's classes and back.
// Properties are the bean getters/setters (getX/isX/setX -> "x") and public fields; a property with a getter
// but no setter is read into its field. @Exclude on the getter, setter or field leaves one out. A class without
// a no-argument constructor is built through its Kotlin primary constructor, absent fields taking their defaults.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaType

internal object ClassMapper {
    fun encode(obj: Any): Map<String, Any?> {
        val cls = obj.javaClass
        val out = LinkedHashMap<String, Any?>()
        for (method in cls.methods) {
            val name = propertyOf(method) ?: continue
            if (!excluded(cls, name)) out[name] = Values.encode(method.apply { isAccessible = true }.invoke(obj))
        }
        for (field in cls.fields) {
            if (!Modifier.isStatic(field.modifiers) && !excluded(cls, field.name)) out[field.name] = Values.encode(field.get(obj))
        }
        return out
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> toObject(data: Map<String, Any?>, valueType: Class<T>): T = convert(data, valueType) as T

    /** The property a public getter reads: getName -> "name", isName -> "name". */
    private fun propertyOf(method: Method): String? {
        if (Modifier.isStatic(method.modifiers) || method.parameterCount != 0 || method.returnType == Void.TYPE) return null
        val name = method.name
        val prefix = when {
            name.startsWith("get") && name.length > 3 && name != "getClass" -> 3
            name.startsWith("is") && name.length > 2 && name[2].isUpperCase() -> 2
            else -> return null
        }
        return name.substring(prefix).replaceFirstChar { it.lowercaseChar() }
    }

    private fun hierarchy(cls: Class<*>) = generateSequence(cls) { it.superclass }

    private fun excluded(cls: Class<*>, property: String): Boolean {
        val capitalized = property.replaceFirstChar { it.uppercaseChar() }
        val accessors = setOf("get$capitalized", "is$capitalized", "set$capitalized")
        return hierarchy(cls).any { c ->
            c.declaredMethods.any { it.name in accessors && it.isAnnotationPresent(Exclude::class.java) } ||
                c.declaredFields.any {
                    (it.name == property || it.name == "is$capitalized") && it.isAnnotationPresent(Exclude::class.java)
                }
        }
    }

    private fun convert(value: Any?, type: Type): Any? {
        if (value == null) return null
        if (type is WildcardType) return convert(value, type.upperBounds[0])
        if (type is ParameterizedType) {
            val raw = type.rawType as Class<*>
            val arguments = type.actualTypeArguments
            return when {
                Collection::class.java.isAssignableFrom(raw) ->
                    expect<List<*>>(value, raw).mapTo(ArrayList()) { convert(it, arguments[0]) }
                        .let { if (Set::class.java.isAssignableFrom(raw)) LinkedHashSet(it) else it }
                Map::class.java.isAssignableFrom(raw) ->
                    expect<Map<*, *>>(value, raw).entries.associateTo(LinkedHashMap()) { (k, v) -> k to convert(v, arguments[1]) }
                else -> convert(value, raw)
            }
        }
        val cls = type as? Class<*> ?: return value
        return when (cls) {
            Any::class.java -> Values.copy(value)
            String::class.java -> expect<String>(value, cls)
            Int::class.java, Int::class.javaObjectType -> expect<Number>(value, cls).toInt()
            Long::class.java, Long::class.javaObjectType -> expect<Number>(value, cls).toLong()
            Double::class.java, Double::class.javaObjectType -> expect<Number>(value, cls).toDouble()
            Float::class.java, Float::class.javaObjectType -> expect<Number>(value, cls).toFloat()
            // Short is converted here by narrowing the number, while Firestore's own class mapper
            // refuses to deserialize into short and throws.
            Short::class.java, Short::class.javaObjectType -> expect<Number>(value, cls).toShort()
            Boolean::class.java, Boolean::class.javaObjectType -> expect<Boolean>(value, cls)
            Date::class.java -> expect<Timestamp>(value, cls).toDate()
            else -> when {
                cls.isEnum -> cls.enumConstants.first { (it as Enum<*>).name == expect<String>(value, cls) }
                cls.isInstance(value) -> Values.copy(value)
                value is Map<*, *> -> toBean(value, cls)
                else -> fail(value, cls)
            }
        }
    }

    private inline fun <reified T> expect(value: Any, cls: Class<*>): T = value as? T ?: fail(value, cls)

    private fun fail(value: Any, cls: Class<*>): Nothing =
        throw RuntimeException("Could not deserialize object. Can't convert ${value.javaClass.name} to ${cls.name}")

    private fun toBean(data: Map<*, *>, cls: Class<*>): Any {
        val noArgs = cls.declaredConstructors.firstOrNull { it.parameterCount == 0 }
            ?: return fromConstructor(data, cls)
        noArgs.isAccessible = true
        val obj = noArgs.newInstance()
        for ((key, value) in data) {
            val name = key as String
            if (excluded(cls, name)) continue
            val setterName = "set" + name.replaceFirstChar { it.uppercaseChar() }
            val setter = hierarchy(cls).flatMap { it.declaredMethods.asSequence() }
                .firstOrNull { it.name == setterName && it.parameterCount == 1 && !Modifier.isStatic(it.modifiers) }
            // Without a setter (a Kotlin property with a private setter has none) the field of a property
            // with a public getter, or a public field, is set.
            val field = hierarchy(cls).flatMap { it.declaredFields.asSequence() }
                .firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }
                ?.takeIf { Modifier.isPublic(it.modifiers) || cls.methods.any { m -> propertyOf(m) == name } }
            // A key with neither a setter nor a usable field is skipped without any notice here,
            // whereas Firestore's mapper logs a warning for it.
            val converted = convert(value, setter?.genericParameterTypes?.get(0) ?: field?.genericType ?: continue)
            if (converted == null && (setter?.parameterTypes?.get(0) ?: field!!.type).isPrimitive) continue
            if (setter != null) setter.apply { isAccessible = true }.invoke(obj, converted)
            else field!!.apply { isAccessible = true }.set(obj, converted)
        }
        return obj
    }

    private fun fromConstructor(data: Map<*, *>, cls: Class<*>): Any {
        val constructor = cls.kotlin.primaryConstructor
            ?: throw RuntimeException("Class ${cls.name} does not define a no-argument constructor")
        constructor.isAccessible = true
        val arguments = constructor.parameters
            .filter { data.containsKey(it.name) || !it.isOptional }
            .associateWith { convert(data[it.name], it.type.javaType) }
        return constructor.callBy(arguments)
    }
}
