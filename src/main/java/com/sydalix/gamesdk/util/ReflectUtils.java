/*
 * Wraps either a loaded class or an object and calls constructors and methods on it by name. The
 * member chosen is the first one whose parameter types accept the runtime arguments. The reflect
 * factories create the wrapper, newInstance and method return new wrappers so calls can chain, and
 * get() unwraps the result. Matching goes through accepts, which boxes primitive parameter types
 * with wrap so that boxed arguments match them, and makeAccessible opens non-public members before
 * the call. An exception thrown by the called code is taken out of its InvocationTargetException
 * and becomes the cause of a ReflectException.
 */
package com.sydalix.gamesdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Small fluent wrapper over java.lang.reflect. A wrapper made from a class name calls static
 * methods; one made from an object calls that object's methods. Every failure is a
 * {@link ReflectException}.
 */
public class ReflectUtils {
    /**
     * The class whose members are searched; for a wrapper of a null result it is the declared
     * return type.
     */
    private final Class<?> type;
    /**
     * The receiver for instance calls; null for class wrappers and for wrappers of a null result.
     */
    private final Object object;
    /**
     * True selects static-only matching and a null receiver in invoke.
     */
    private final boolean isClass;

    private ReflectUtils(Class<?> type, Object object, boolean isClass) {
        this.type = type;
        this.object = object;
        this.isClass = isClass;
    }

    public static ReflectUtils reflect(String className, ClassLoader classLoader) {
        try {
            // Passing initialize true runs static initializers now, so a failing initializer shows
            // up here as a LinkageError such as ExceptionInInitializerError.
            return new ReflectUtils(Class.forName(className, true, classLoader), null, true);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new ReflectException(e);
        }
    }

    public static ReflectUtils reflect(Object object) {
        if (object == null) {
            throw new ReflectException("reflect target is null");
        }
        // Uses the runtime class, so members of the concrete subclass are searched rather than
        // those of the variable's declared type.
        return new ReflectUtils(object.getClass(), object, false);
    }

    /**
     * Builds an instance with the first constructor whose parameters accept the arguments.
     */
    public ReflectUtils newInstance(Object... args) {
        // Only constructors declared on this class are searched, private ones included. The JDK
        // gives no fixed order, so if two overloads both accept the arguments, the one chosen is
        // not defined.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (!accepts(constructor.getParameterTypes(), args)) continue;
            makeAccessible(constructor);
            try {
                // The new instance gets an object wrapper, so later method calls on it are
                // instance calls.
                return reflect(constructor.newInstance(args));
            } catch (InvocationTargetException e) {
                // The constructor's own exception becomes the cause, not the reflective wrapper
                // around it.
                throw new ReflectException(e.getTargetException());
            } catch (ReflectiveOperationException e) {
                // Catches InstantiationException for abstract classes and IllegalAccessException.
                throw new ReflectException(e);
            }
        }
        throw new ReflectException("no constructor of " + type.getName() + " accepts the arguments");
    }

    /**
     * Calls the named method. The result is wrapped; a void method gives back a wrapper of the
     * same target, and a null result a wrapper whose get() is null.
     */
    public ReflectUtils method(String name, Object... args) {
        // Only a wrapper of a null result, made below, has isClass false with a null object.
        if (!isClass && object == null) {
            throw new ReflectException("cannot call " + name + " on null");
        }
        Method method = findMethod(name, args);
        makeAccessible(method);
        try {
            // Class wrappers match only static methods, so a null receiver is enough there. An
            // object wrapper can also match a static method, and invoke ignores the receiver for
            // those.
            Object result = method.invoke(isClass ? null : object, args);
            // Uses the declared return type because invoke returns null both for void methods and
            // for null results.
            if (method.getReturnType() == void.class) {
                return this;
            }
            // Example: a String-returning method that returns null gives a wrapper with type
            // String.class and object null. get() on it is null, and method() on it fails the null
            // check above.
            return result == null ? new ReflectUtils(method.getReturnType(), null, false) : reflect(result);
        } catch (InvocationTargetException e) {
            throw new ReflectException(e.getTargetException());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * The wrapped object, or the class itself for a wrapper made from a class name.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) (isClass ? type : object);
    }

    private Method findMethod(String name, Object[] args) {
        // Public methods, inherited and interface ones included, are tried first, so a public
        // override wins over a declared method of the same shape.
        for (Method method : type.getMethods()) {
            if (matches(method, name, args)) return method;
        }
        // Walks from the class up to Object so that private and protected methods missed by
        // getMethods are found, with subclass declarations tried before superclass ones.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (matches(method, name, args)) return method;
            }
        }
        throw new ReflectException("no method " + name + " on " + type.getName() + " accepts the arguments");
    }

    private boolean matches(Method method, String name, Object[] args) {
        if (!method.getName().equals(name)) return false;
        // A class wrapper has no receiver, so instance methods are skipped rather than failing in
        // invoke.
        if (isClass && !Modifier.isStatic(method.getModifiers())) return false;
        return accepts(method.getParameterTypes(), args);
    }

    private static boolean accepts(Class<?>[] paramTypes, Object[] args) {
        // Arity must match exactly; a varargs parameter counts as a single array parameter.
        if (paramTypes.length != args.length) return false;
        for (int i = 0; i < paramTypes.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                // A null argument fits any reference parameter but no primitive, since invoke
                // cannot unbox null.
                if (paramTypes[i].isPrimitive()) return false;
            } else if (!wrap(paramTypes[i]).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // void.class is the only primitive left at this point.
        return Void.class;
    }

    /**
     * Only members that are not already reachable are opened, so public members of platform
     * classes are called as they are.
     */
    private static <T extends java.lang.reflect.AccessibleObject & Member> void makeAccessible(T member) {
        // Opens the member when either it or its declaring class is not public. setAccessible can
        // throw SecurityException or, on module-based runtimes, InaccessibleObjectException, both
        // of which are RuntimeExceptions.
        if (!Modifier.isPublic(member.getModifiers()) || !Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
            try {
                member.setAccessible(true);
            } catch (RuntimeException e) {
                throw new ReflectException(e);
            }
        }
    }

    /**
     * Unchecked, so chained calls need no try blocks.
     */
    public static class ReflectException extends RuntimeException {
        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
