package kotlin.jvm.internal;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.SinceKotlin;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KMutableProperty2;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;

/**
 * Default reflection factory. Every method either builds a new reference object or returns its
 * argument unchanged, so nothing is cached between calls.
 */
public class k0_2 {
   public static final String a = "kotlin.jvm.functions.";

   /**
    * The name argument is ignored here and in e; the result depends only on jClass.
    */
   public KClass b(Class jClass, String name) {
      return new ClassReference(jClass);
   }

   public KClass a(Class jClass) {
      return new ClassReference(jClass);
   }

   public KClass e(Class jClass, String name) {
      return new ClassReference(jClass);
   }

   public KClass d(Class jClass) {
      return new ClassReference(jClass);
   }

   public KDeclarationContainer f(Class jClass, String name) {
      return new PackageReference(jClass, name);
   }

   @SinceKotlin(
      version = "1.1"
   )
   public String q(Lambda lambda) {
      return this.p(lambda);
   }

   @SinceKotlin(
      version = "1.3"
   )
   public String p(FunctionBase function) {
      // Takes the first declared generic interface. A class that declares none throws
      // ArrayIndexOutOfBoundsException.
      Type type = function.getClass().getGenericInterfaces()[0];
      String name = type.toString();
      // 21 is the length of the prefix in a, so "kotlin.jvm.functions.Function1<...>" becomes
      // "Function1<...>". Other types keep their full name.
      return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
   }

   public KMutableProperty0 h(MutablePropertyReference0 reference) {
      return reference;
   }

   public KProperty0 m(PropertyReference0 reference) {
      return reference;
   }

   public KMutableProperty1 i(MutablePropertyReference1 reference) {
      return reference;
   }

   public KProperty1 n(PropertyReference1 reference) {
      return reference;
   }

   public KMutableProperty2 j(MutablePropertyReference2 reference) {
      return reference;
   }

   public KProperty2 o(PropertyReference2 reference) {
      return reference;
   }

   public KFunction c(FunctionReference reference) {
      return reference;
   }

   /**
    * typeParameter must be a TypeParameterReference, such as one built by t; any other type throws
    * ClassCastException.
    */
   @SinceKotlin(
      version = "1.4"
   )
   public void r(KTypeParameter typeParameter, List<KType> bounds) {
      ((TypeParameterReference) typeParameter).setUpperBounds(bounds);
   }

   @SinceKotlin(
      version = "1.4"
   )
   public KType s(KClassifier classifier, List<KTypeProjection> arguments, boolean isMarkedNullable) {
      return new TypeReference(classifier, arguments, isMarkedNullable);
   }

   @SinceKotlin(
      version = "1.4"
   )
   public KTypeParameter t(Object container, String name, KVariance variance, boolean isReified) {
      return new TypeParameterReference(container, name, variance, isReified);
   }


   @SinceKotlin(
      version = "1.6"
   )
   public KType g(KType type) {
      // Only a TypeReference is accepted. Classifier, arguments and g() are copied, and bit 2 is
      // ORed into e() without clearing existing bits.
      TypeReference kType = (TypeReference) type;
      return new TypeReference(type.getClassifier(), type.getArguments(), kType.getPlatformTypeUpperBound$kotlin_stdlib(),
              kType.getFlags$kotlin_stdlib() | 2);
   }


   @SinceKotlin(
      version = "1.6"
   )
   public KType k(KType type) {
      TypeReference kType = (TypeReference) type;
      // Same as g but ORs bit 4, so applying both yields 6 in the flags.
      return new TypeReference(type.getClassifier(), type.getArguments(), kType.getPlatformTypeUpperBound$kotlin_stdlib(),
              kType.getFlags$kotlin_stdlib() | 4);
   }

   @SinceKotlin(
      version = "1.6"
   )
   public KType l(KType type, KType abbreviatedType) {
      // Keeps the e() flags of type but puts abbreviatedType in the slot the other builders fill
      // from g().
      return new TypeReference(type.getClassifier(), type.getArguments(), abbreviatedType, ((TypeReference) type).getFlags$kotlin_stdlib());
   }
}
