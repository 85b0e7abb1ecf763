/*
 * Turns resource names into the integer ids of the host app's package at runtime, so code can find
 * layouts, views, strings and the like without compile-time R references. Every method reads
 * KyzhSdk.Kyzhcontext, which must be set before any call. The plain lookups return 0 for an
 * unknown name; the two styleable lookups use reflection on the host's generated R class, since
 * getIdentifier does not serve styleable arrays.
 */
package obnerel.core.utils;

import obnerel.core.init.KyzhSdk;

import java.lang.reflect.Field;

public class CPResourceUtil {
    public static int getLayoutId(String name) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, and
        // callers get that 0 unchanged.
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "layout", KyzhSdk.Kyzhcontext.getPackageName());
    }
    public static int getStringId(String name) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "string", KyzhSdk.Kyzhcontext.getPackageName());
    }
    public static int getDrawableId(String name) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "drawable", KyzhSdk.Kyzhcontext.getPackageName());
    }
    public static int getStyleId(String name) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "style", KyzhSdk.Kyzhcontext.getPackageName());
    }
    public static int getId(String name) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "id", KyzhSdk.Kyzhcontext.getPackageName());
    }
    public static int getColorId(String name) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "color", KyzhSdk.Kyzhcontext.getPackageName());
    }
    public static int getArrayId(String name) {
        return KyzhSdk.Kyzhcontext.getResources().getIdentifier(name, "array", KyzhSdk.Kyzhcontext.getPackageName());
    }




    public static int[] getStyleableIntArray(String name){
        try{
            // Loads the host's nested R$styleable class by name; any failure, including a missing
            // class or a field that is not an int[], is caught and ends in null.
            Field[] fields = Class.forName(KyzhSdk.Kyzhcontext.getPackageName()+".R$styleable").getFields();
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return (int[])f.get(null);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Returns the int index of a styleable attribute, or 0 when the R class, the styleable class
     * or the field cannot be found.
     */
    public static int getStyleableFieldId(String styleableName)  {
        String className = KyzhSdk.Kyzhcontext.getPackageName()+".R";
        String type = "styleable";
        String name = styleableName;
        int ret = 0 ;
        try{
            Class<?> aClass = Class.forName(className);
            // Walks R's nested classes to find the one whose simple name is "styleable" rather
            // than loading R$styleable directly.
            for (Class<?> childClass : aClass.getClasses()) {
                String simpleName = childClass.getSimpleName();
                if(simpleName.equals(type)  ) {
                    for (Field field : childClass.getFields()) {
                        String fieldName = field.getName();
                        if(fieldName.equals(name) ){
                            if( field.get(null) == null  ){
                                throw new NullPointerException( "获取资源失败。" ) ;
                            }
                            // A name that matches an int[] styleable array instead of an int index
                            // fails this cast; the Throwable catch swallows it and the method
                            // returns 0.
                            return (int)field.get(null);
                        }
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return ret ;
    }
}
