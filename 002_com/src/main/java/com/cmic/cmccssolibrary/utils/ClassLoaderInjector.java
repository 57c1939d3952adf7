package com.cmic.cmccssolibrary.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * Puts the classes of an SDK jar into the app's own class loader: the jar's dex elements are added to
 * those of the loader that loaded this library.
 */
public class ClassLoaderInjector {

    public static void inject(String jarPath, String optimizedDir) throws NoSuchFieldException, IllegalAccessException {
        ClassLoader appLoader = ClassLoaderInjector.class.getClassLoader();
        // This loader only prepares the jar's dex into optimizedDir; its elements are then
        // borrowed.
        DexClassLoader jarLoader = new DexClassLoader(jarPath, optimizedDir, null, appLoader);
        // pathList and dexElements are non-public platform fields; when one is absent,
        // NoSuchFieldException reaches the caller.
        Object appPathList = field(appLoader, "pathList");
        Object jarPathList = field(jarLoader, "pathList");
        Object appElements = field(appPathList, "dexElements");
        Object jarElements = field(jarPathList, "dexElements");
        int appLength = Array.getLength(appElements);
        int jarLength = Array.getLength(jarElements);
        // App elements come first, so the app's classes win over same-named jar classes. Three app
        // and two jar elements make an array of 5, with the jar's at 3 and 4.
        Object joined = Array.newInstance(appElements.getClass().getComponentType(), appLength + jarLength);
        for (int i = 0; i < appLength; i++) {
            Array.set(joined, i, Array.get(appElements, i));
        }
        for (int i = 0; i < jarLength; i++) {
            Array.set(joined, appLength + i, Array.get(jarElements, i));
        }
        // Written back on the pathList read above, so the app loader itself now finds the jar's
        // classes.
        Field elements = appPathList.getClass().getDeclaredField("dexElements");
        elements.setAccessible(true);
        elements.set(appPathList, joined);
    }

    private static Object field(Object owner, String name) throws NoSuchFieldException, IllegalAccessException {
        Class<?> type = owner.getClass();
        // Walks up the superclasses because the field is declared on a parent of the runtime
        // loader class.
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
