/*
 * Parcels annotated fields by reflection. writeFields walks an object's selected fields in name
 * order and writes each one by its kind, and readFields reads the same kinds back in the same
 * order into a new instance. Fields that are themselves SmartParcelable are written through their
 * own writeToParcel and read through their class's CREATOR. A ParcelSession passed down through
 * every nested call keeps the objects already handled, so a SmartParcelable field pointing at one
 * of them is written as its position in that list. Per-class field lists and creators are cached
 * in classInfos, so the reflection runs once per class.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.List;

public final class ParcelUtils
{
   /**
    * The session is created here when the caller passes null, and it is then handed down to every
    * nested SmartParcelable so they all share one reference list. The target is added before its
    * fields, so a field pointing back at it resolves to an index. readFields adds the new object
    * at the same step, which keeps the writer's and reader's positions aligned: the root is at 0
    * and the first new nested object is at 1.
    */
   public static void writeFields(Object target, Parcel out, ParcelSession mainContext, Class<? extends Annotation>... annClasses)
   {
      Class<?> cls = target.getClass();

      try {
         if (mainContext == null) {
            mainContext = new ParcelSession();
         }
         ParcelUtils.ClassInfo clsInfo = ParcelUtils.getClassInfo(cls);
         mainContext.references.add(target);

         // The fields come back sorted by name, and the reader uses the same order.
         for (ParcelUtils.FieldInfo fieldInfo: clsInfo.getParcelFields2(annClasses)) {
            try {
               Field field = fieldInfo.field;
               if (!field.isAccessible()) {
                  field.setAccessible(true);
               }

               Object objValue = field.get(target);
               if (fieldInfo.isSmartParcelable) {
                  // Markers: 103 = null, 101 = index of an object already written, 100 = object follows
                  if (objValue == null) {
                     out.writeInt(103);
                  } else {
                     int index = mainContext.references.indexOf(objValue);
                     if (index != -1) {
                        out.writeInt(101);
                        out.writeInt(index);
                     } else {
                        out.writeInt(100);
                        // Only interface-typed fields carry the concrete class name, because the
                        // reader cannot pick a class from the field type alone. For a concrete
                        // field type the reader builds the declared type.
                        if (fieldInfo.isInterface) {
                           out.writeString(objValue.getClass().getName());
                           ParcelUtils.writeSmartParcelable(out, (SmartParcelable)objValue, mainContext);
                        } else {
                           ParcelUtils.writeSmartParcelable(out, (SmartParcelable)objValue, mainContext);
                        }
                     }
                  }
               } else {
                  Class<?> fieldType = fieldInfo.type;
                  if (fieldType == String.class) {
                     out.writeString((String)objValue);
                  } else if (fieldType == int.class) {
                     out.writeInt(objValue != null? ((Integer) objValue).intValue(): 0);
                  } else if (fieldType == long.class) {
                     out.writeLong(objValue != null? ((Long) objValue).longValue(): 0L);
                  } else if (fieldType == double.class) {
                     out.writeDouble(objValue != null? ((Double) objValue).doubleValue(): 0.0D);
                  } else if (fieldType == float.class) {
                     out.writeFloat(objValue != null? ((Float) objValue).floatValue(): 0.0F);
                  } else if (fieldInfo.isCollection) {
                     ParcelUtils.writeCollection(out, (Collection)objValue, mainContext);
                  } else {
                     // This branch is reached when the declared type is not a Collection but the
                     // value is, such as an Object field holding a HashSet. Non-List collections
                     // are copied to an ArrayList before writeValue, so such a value reads back as
                     // a list.
                     if (objValue != null && objValue instanceof Collection && !(objValue instanceof List)) {
                        objValue = new ArrayList((Collection)objValue);
                     }

                     out.writeValue(objValue);
                  }
               }

            } catch (Exception e) {
               // A field failure is wrapped here with the field name, and the outer catch wraps it
               // again with the class name.
               throw new ParcelableException("Can\'t write field = " + fieldInfo.name, e);
            }
         }

      } catch (Exception e) {
         throw new ParcelableException("Can\'t create parcel from " + cls.getName(), e);
      }

   }

   /**
    * Calls the three-argument writeToParcel so that the session reaches the nested object.
    */
   public static void writeSmartParcelable(Parcel out, SmartParcelable objValue, ParcelSession context)
   {
      try {
         objValue.writeToParcel(out, 0, context);
      } catch (Exception e) {
         throw new ParcelableException("Can\'t writeBaseParcelable = " + objValue, e);
      }
   }

   /**
    * Layout is the count, then for a non-empty collection the class name of the first element,
    * then the elements. -1 marks null and 0 marks empty, and neither writes a class name. The
    * first element's class picks the branch for all elements. If it is SmartParcelable, every
    * element is cast and written through its own writeToParcel: three items of class X give 3, X's
    * name, then three X bodies. Otherwise the copied list goes through Parcel.writeList.
    */
   public static void writeCollection(Parcel out, Collection objValue, ParcelSession context)
   {
      if (objValue == null) {
         out.writeInt(-1);
      } else if (objValue.isEmpty()) {
         out.writeInt(0);
      } else {
         ArrayList collection = new ArrayList(objValue);
         out.writeInt(objValue.size());
         Class<?> objClass = collection.get(0).getClass();
         out.writeString(objClass.getName());
         if (SmartParcelable.class.isAssignableFrom(objClass)) {
            Iterator i = collection.iterator();

            while(i.hasNext()) {
               SmartParcelable obj = (SmartParcelable)i.next();
               ParcelUtils.writeSmartParcelable(out, obj, context);
            }
         } else {
            out.writeList(collection);
         }
      }

   }

   /**
    * Mirrors writeCollection. The class name is loaded with the session's class loader in both
    * branches. In the SmartParcelable branch every element is rebuilt by the CREATOR of that one
    * named class. The result is always an ArrayList or null, so readFields passes it through
    * toFieldCollection.
    */
   public static ArrayList readCollection(Parcel in, ParcelSession context) throws NoSuchFieldException, IllegalAccessException,
      ClassNotFoundException {
      int count = in.readInt();
      if (count == -1) {
         return null;
      } else if (count == 0) {
         return new ArrayList();
      } else {
         String className = in.readString();
         Class<?> objClass = context.classLoader.loadClass(className);
         ParcelUtils.ClassInfo clsinfo = getClassInfo(objClass);
         int i;
         if (SmartParcelable.class.isAssignableFrom(objClass)) {
            ArrayList<Object> collection = new ArrayList(count);

            for(i = 0; i < count; ++i) {
               SmartParcelable obj = ParcelUtils.readSmartParcelable(in, clsinfo, context);
               collection.add(obj);
            }

            return collection;
         } else {
            return in.readArrayList(context.classLoader);
         }
      }
   }

   /**
    * Adapts the ArrayList from readCollection to a field's declared type. A null list, or one the
    * type already accepts (List, Collection, ArrayList), is returned as is. A concrete type is
    * built with its no-argument constructor. For an interface or abstract type, Set gets a
    * LinkedHashSet, SortedSet gets a TreeSet, and anything else, such as Queue, gets a LinkedList.
    * Failures propagate to the caller.
    */
   private static Collection toFieldCollection(Class<?> fieldType, ArrayList list) throws Exception
   {
      if (list == null || fieldType.isInstance(list)) {
         return list;
      }
      Collection result;
      if (!fieldType.isInterface() && !Modifier.isAbstract(fieldType.getModifiers())) {
         result = (Collection) fieldType.newInstance();
      } else if (fieldType.isAssignableFrom(LinkedHashSet.class)) {
         result = new LinkedHashSet();
      } else if (fieldType.isAssignableFrom(TreeSet.class)) {
         result = new TreeSet();
      } else {
         result = new LinkedList();
      }
      result.addAll(list);
      return result;
   }

   /**
    * The CREATOR is looked up once per class through its public static field and cached on the
    * ClassInfo. The session is passed to createFromParcel so the nested object joins the same
    * reference list.
    */
   public static SmartParcelable readSmartParcelable(Parcel in, ClassInfo clsinfo, ParcelSession context) throws IllegalAccessException,
      NoSuchFieldException {
      Class<?> cls = clsinfo.type;

      try {
         if (clsinfo.creator == null) {
            clsinfo.creator = (SmartParcelableCreator) cls.getField("CREATOR").get((Object)null);
         }
      } catch (Exception e) {
         throw new ParcelableException("No CREATOR in " + cls.getName(), e);
      }

      return (SmartParcelable) clsinfo.creator.createFromParcel(in, context);
   }

   /**
    * Must consume the parcel exactly as writeFields filled it. The same annotation classes give
    * the same name-sorted field list, and each field reads what its kind wrote. The object is
    * added to the session before its fields, so the indexes written by the writer point at the
    * same entries here.
    */
   public static void readFields(SmartParcelable parcelable, Parcel in, ParcelSession context, Class<? extends Annotation>... annClasses)
      throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
      Class<?> cls = parcelable.getClass();
      context.references.add(parcelable);
      List<FieldInfo> fields = getClassInfo(cls).getParcelFields2(annClasses);
      Iterator i = fields.iterator();

      while(true) {
         while(i.hasNext()) {
            ParcelUtils.FieldInfo fieldInfo = (ParcelUtils.FieldInfo) i.next();

            try {
               Field field = fieldInfo.field;
               if (!field.isAccessible()) {
                  field.setAccessible(true);
               }

               Class<?> fieldType = fieldInfo.type;
               Object fieldValue;
               if (fieldInfo.isSmartParcelable) {
                  int smartParcelMode = in.readInt();
                  ParcelUtils.ClassInfo cInfo;
                  // Any marker other than 103 or 101 is taken as an object that follows.
                  if (smartParcelMode == 103) {
                     field.set(parcelable, null);
                  } else if (smartParcelMode == 101) {
                     int smartParcelId = in.readInt();
                     fieldValue = context.references.get(smartParcelId);
                     field.set(parcelable, fieldValue);
                  } else if (fieldInfo.isInterface) {
                     // The concrete class name written for interface-typed fields is loaded here
                     // with the session's class loader.
                     String className = in.readString();
                     Class<?> objClass = context.classLoader.loadClass(className);
                     cInfo = ParcelUtils.getClassInfo(objClass);
                     fieldValue = ParcelUtils.readSmartParcelable(in, cInfo, context);
                     field.set(parcelable, fieldValue);
                  } else {
                     // The nested ClassInfo is looked up on first use and cached on the FieldInfo.
                     if (fieldInfo.nestedInfo == null) {
                        fieldInfo.nestedInfo = getClassInfo(fieldType);
                     }

                     cInfo = fieldInfo.nestedInfo;
                     fieldValue = ParcelUtils.readSmartParcelable(in, cInfo, context);
                     field.set(parcelable, fieldValue);
                  }
               } else {
                  if (fieldType == String.class) {
                     fieldValue = in.readString();
                  } else if (fieldType == int.class) {
                     fieldValue = in.readInt();
                  } else if (fieldType == long.class) {
                     fieldValue = in.readLong();
                  } else if (fieldType == double.class) {
                     fieldValue = in.readDouble();
                  } else if (fieldType == float.class) {
                     fieldValue = in.readFloat();
                  } else if (fieldInfo.isCollection) {
                     fieldValue = ParcelUtils.toFieldCollection(fieldType, ParcelUtils.readCollection(in, context));
                  } else {
                     // readValue uses the session's class loader for any classes inside the value.
                     fieldValue = in.readValue(context.classLoader);
                  }

                  field.set(parcelable, fieldValue);
               }
            } catch (Exception e) {
               throw new ParcelableException("Can\'t read field \"" + fieldInfo.name + "\" from parcel", e);
            }
         }

         return;
      }
   }

   /**
    * Shared cache keyed by class. getClassInfo creates an entry on the first request and returns
    * that same entry afterwards.
    */
   public static final HashMap<Class<?>, ClassInfo> classInfos = new HashMap();
   public static ClassInfo getClassInfo(Class<?> cls)
   {
      HashMap map = classInfos;
      if (map.containsKey(cls)) {
         return (ClassInfo)map.get(cls);
      }
      ClassInfo info = new ClassInfo(cls);
      map.put(cls, info);
      return info;
   }

   /**
    * Holds per-class reflection results: the CREATOR found by readSmartParcelable and the field
    * list built by getParcelFields2.
    */
   public static final class ClassInfo
   {
      public final Class<?> type;
      public SmartParcelableCreator creator;
      public ArrayList<FieldInfo> parcelFields;

      public ClassInfo(Class<?> cls)
      {
         this.type = cls;
         cls.isInterface();
      }

      /**
       * Walks the class and every superclass, keeping each declared field that carries at least
       * one of the given annotations, then sorts the fields by name. Collections.sort is stable,
       * so when a subclass and a superclass share a field name, the subclass field, collected
       * first, stays first. The list is built once; later calls return it whatever annotations
       * they pass. A null or empty annotation list on the first call throws.
       */
      public final synchronized List<FieldInfo> getParcelFields2(Class<? extends Annotation>... annClasses)
      {
         if (this.parcelFields == null) {
            if (annClasses != null && annClasses.length != 0) {
               ArrayList<FieldInfo> fields = new ArrayList();

               for(Class<?> cls = this.type; cls != null; cls = cls.getSuperclass()) {
                  Field[] declaredFields;
                  int fieldCount = (declaredFields = cls.getDeclaredFields()).length;

                  for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
                     Field f = declaredFields[fieldIndex];
                     Class[] annotationClasses = annClasses;
                     int annotationCount = annClasses.length;

                     for(int annotationIndex = 0; annotationIndex < annotationCount; ++annotationIndex) {
                        Class<? extends Annotation> annCls = annotationClasses[annotationIndex];
                        Annotation annotation = f.getAnnotation(annCls);
                        if (annotation != null) {
                           FieldInfo finfo = new FieldInfo(f);
                           fields.add(finfo);
                           break;
                        }
                     }
                  }
               }

               Collections.sort(fields);
               this.parcelFields = fields;
            } else {
               throw new ParcelableException("getParcelFields() - AnnotationClasses can\'t by empty");
            }
         }

         return this.parcelFields;
      }
   }

   /**
    * These per-field facts are computed once from the declared type and choose the branch in
    * writeFields and readFields. SmartParcelable is checked before String, the four primitives and
    * Collection, so a ParcelableArrayList field takes the SmartParcelable branch.
    */
   public static final class FieldInfo implements Comparable<FieldInfo>
   {
      public final Field field;
      public final Class<?> type;
      public final String name;
      public final boolean isInterface;
      public final boolean isCollection;
      public final boolean isSmartParcelable;
      public ClassInfo nestedInfo;

      public FieldInfo(Field f)
      {
         this.field = f;
         this.type = f.getType();
         this.isCollection = Collection.class.isAssignableFrom(this.type);
         this.isSmartParcelable = SmartParcelable.class.isAssignableFrom(this.type);
         this.name = f.getName();
         this.isInterface = this.type.isInterface();
      }

      /**
       * Name order is the order in which fields are written and read.
       */
      public int compareTo(FieldInfo other)
      {
         return this.name.compareTo(other.name);
      }

      public String toString()
      {
         return "FieldInfo{field=" + this.field.getName() + ", isBaseParcelable=" + this.isSmartParcelable + ", isCollection=" + this.isCollection + "}";
      }
   }
}
