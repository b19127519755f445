/*
 * Provides overridable factories that turn JVM classes and reference objects into kotlin.reflect
 * types. Class lookups wrap the Class in a new ClassReference on every call, ignoring any name
 * argument, and package lookups wrap it in a PackageReference. Type and type-parameter builders
 * wrap their arguments in TypeReference and TypeParameterReference. Callable and property
 * references are returned as they are. Lambdas are rendered through renderFunctionBase, which
 * prints the first generic interface of the runtime class with this prefix stripped.
 */
package ad.splash.render

import kotlin.SinceKotlin
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.jvm.internal.TypeParameterReference
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

open class ReflectionFactoryCompat {
    open fun createKotlinClass(c: Class<*>): KClass<*> = ClassReference(c)

    /**
     * Builds a new ClassReference on every call, so this matches createKotlinClass.
     */
    open fun getOrCreateKotlinClass(c: Class<*>): KClass<*> = ClassReference(c)

    open fun getKotlinPackage(c: Class<*>, s: String): KDeclarationContainer =
        PackageReference(c, s)

    /**
     * Prefix that renderFunctionBase removes from rendered function types.
     */
    private val functionsPackagePrefix = "kotlin.jvm.functions."

    @SinceKotlin("1.3")
    open fun renderFunctionBase(base: FunctionBase<*>): String {
        // For example, "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
        // "Function1<java.lang.String, kotlin.Unit>", while any other interface text is returned
        // unchanged.
        val asString = base.javaClass.genericInterfaces[0].toString()
        return if (asString.startsWith(functionsPackagePrefix)) asString.substring(functionsPackagePrefix.length)
        else asString
    }

    @SinceKotlin("1.4")
    open fun createTypeParameter(
        container: Any?,
        name: String,
        variance: KVariance,
        isReified: Boolean
    ): KTypeParameter =
        TypeParameterReference(container, name, variance, isReified)

    /**
     * Works only on parameters created by createTypeParameter, because any other KTypeParameter
     * fails the cast with a ClassCastException.
     */
    @SinceKotlin("1.4")
    open fun setUpperBounds(parameter: KTypeParameter, upperBounds: List<KType>) {
        (parameter as TypeParameterReference).setUpperBounds(upperBounds)
    }


    @SinceKotlin("1.1")
    open fun renderLambda(lambda: Lambda<*>): String = renderFunctionBase(lambda)
    /**
     * The name is ignored, so this gives the same result as createKotlinClass, and
     * getOrCreateKotlinClassWithName behaves the same way.
     */
    open fun createKotlinClassWithName(
        c: Class<*>,
        name: String
    ): KClass<*> =
        ClassReference(c)

    open fun getOrCreateKotlinClassWithName(
        c: Class<*>,
        name: String
    ): KClass<*> =
        ClassReference(c)

    @SinceKotlin("1.4")
    open fun createType(
        classifier: KClassifier, arguments: List<KTypeProjection>,
        isMarkedNullable: Boolean
    ): KType =
        TypeReference(classifier, arguments, isMarkedNullable)

    /**
     * These references already implement their kotlin.reflect interfaces, so each method returns
     * its argument unchanged and only widens the static type.
     */
    open fun function(reference: FunctionReference): KFunction<*> = reference
    open fun property0(reference: PropertyReference0): KProperty0<*> = reference
    open fun property1(reference: PropertyReference1): KProperty1<*, *> = reference
    open fun property2(reference: PropertyReference2): KProperty2<*, *, *> = reference
    open fun mutableProperty0(reference: MutablePropertyReference0): KMutableProperty0<*> = reference

    open fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> =
        reference

    open fun mutableProperty2(reference: MutablePropertyReference2): KMutableProperty2<*, *, *> =
        reference
}
