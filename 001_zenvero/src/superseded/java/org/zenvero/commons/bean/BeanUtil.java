package org.zenvero.commons.bean;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;

/**
 * This class provides common method for JavaBeans to access methods of bean
 * classes using Java reflection.
 */
@SuppressWarnings("unchecked") // suppress warnings for rawtype
public class BeanUtil {
	
	/**
	 * Returns an instance of the specified class.
	 * If the getInstance() method introduced in the specified class,
	 * it can be used to get an instance of the class.
	 * @param className name of the class
	 * @return instance of the specified class
	 */
	public static Object getInstance(String className)
	{
		Object obj = null;  // instance of the specified class

		try
		{
			// Get the class with the name 'className'
			Class cls = Class.forName(className);

			// Get getInstance() method
			Method method = cls.getMethod("getInstance", null);
			
			// Get an instance of the class
			obj = method.invoke(null, null);

			return obj;
			
		}
		catch(Exception e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(className).append(":").append("getInstance").append("]");
			buff.append("getProperty() failed (");
			buff.append(BeanUtil.class.getName());
			buff.append(") (").append(e.getMessage()).append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}

	/**
	 * Returns an instance of the specified class.
	 * This method calls the no-argument constructor.
	 * @param className name of the class
	 * @return instance of the specified class
	 */
	public static Object createInstance(String className) throws BeanUtilRuntimeException
	{
		Object obj = null;  // instance of the specified class

		try
		{
			// Get the class with the name 'className'
			Class cls = Class.forName(className);

			// Needs an accessible no-argument constructor; an exception thrown by that constructor
			// is not one of the caught types and passes through unwrapped.
			obj = cls.newInstance();

			return obj;
		}
		catch(InstantiationException ie)
		{
		    	StringBuffer buff = new StringBuffer();
		    	buff.append("[").append(className).append("]");
		    	buff.append("InstantiationException (");
		    	buff.append(BeanUtil.class.getName());
		    	buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		catch(ClassNotFoundException cnfe)
		{
		    	StringBuffer buff = new StringBuffer();
		    	buff.append("[").append(className).append("]");
		    	buff.append("ClassNotFoundException (");
		    	buff.append(BeanUtil.class.getName());
		    	buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		catch(IllegalAccessException iae)
		{
		    	StringBuffer buff = new StringBuffer();
		    	buff.append("[").append(className).append("]");
		    	buff.append("IllegalAccessExceptio (");
		    	buff.append(BeanUtil.class.getName());
		    	buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}

	/**
	 * Returns an instance of the specified class.
	 * This method calls the constructor matching the argument types.
	 * @param className name of the class
	 * @param argTypes array of string containing classname of arguments
	 * @param argValues array of values of arguments
	 * @return instance of the specified class
	 */
	public static Object createInstance
		(String className, String[] argTypes, Object[] argValues) throws BeanUtilRuntimeException
	{
		Object obj = null;  // instance of the specified class

		try
		{
			// Get the class with the name 'className'
			Class cls = Class.forName(className);

			Class[] arg_classes = new Class[argTypes.length];

			for (int i=0; i<argTypes.length; i++)
			{
				// Argument types are resolved with Class.forName, so primitive names such as "int"
				// cannot be given and only public constructors whose parameter types match exactly
				// are found.
				arg_classes[i] = Class.forName(argTypes[i]);
			}

			Constructor constructor = cls.getConstructor(arg_classes);
			// argValues must have the same length and order as argTypes.
			obj = constructor.newInstance(argValues);

			return obj;
		}
		catch(InstantiationException ie)
		{
		    StringBuffer buff = new StringBuffer();
		    buff.append("[").append(className).append("]");
		    buff.append("InstantiationException (");
		    buff.append(BeanUtil.class.getName());
		    buff.append(")");
		    throw new BeanUtilRuntimeException(buff.toString());
		}
		catch(ClassNotFoundException cnfe)
		{
		    	StringBuffer buff = new StringBuffer();
		    	buff.append("[").append(className).append("]");
		    	buff.append("ClassNotFoundException (");
		    	buff.append(BeanUtil.class.getName());
		    	buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		catch(IllegalAccessException iae)
		{
		    	StringBuffer buff = new StringBuffer();
		    	buff.append("[").append(className).append("]");
		    	buff.append("IllegalAccessExceptio (");
		    	buff.append(BeanUtil.class.getName());
		    	buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		catch(NoSuchMethodException e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(className).append("]");
			buff.append("NoSuchMethodException (");
			buff.append(BeanUtil.class.getName());
			buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		catch(InvocationTargetException e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(className).append("]");
			buff.append("InvocationTargetException (");
			buff.append(BeanUtil.class.getName());
			buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}

	// method for int primitive
	public static int getIntValue(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		int value = 0;
		
		// The property must be returned boxed as exactly this wrapper type; a null property causes
		// NullPointerException and another type causes ClassCastException. The same holds for the
		// other typed getters below.
		value = ((Integer)getProperty(obj, propertyName)).intValue();

		return value;
	}

	// method for long primitive
	public static long getLongValue(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		long value = 0;
		
		value = ((Long)getProperty(obj, propertyName)).longValue();

		return value;
	}

	// method for double primitive
	public static double getDoubleValue(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		double value = 0;
		
		value = ((Double)getProperty(obj, propertyName)).doubleValue();

		return value;
	}

	// method for float primitive
	public static float getFloatValue(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		float value = 0;
		
		value = ((Float)getProperty(obj, propertyName)).floatValue();

		return value;
	}

	// method for short primitive
	public static short getShortValue(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		short value = 0;
		
		value = ((Short)getProperty(obj, propertyName)).shortValue();

		return value;
	}

	// method for boolean primitive
	public static boolean getBooleanValue(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		boolean value = false;
		
		value = ((Boolean)getProperty(obj, propertyName)).booleanValue();

		return value;
	}

	/**
	 * Get a property of the specified object by using 'propertyName'.
	 * Method name is set to the first letter in the property name
	 * which is replaced by its upper case letter.
	 */
	public static Object getProperty(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		Object property = null;
		String getterName = getGetterName(propertyName);

		// getGetterName never returns null, so this branch is not taken; an empty name fails in
		// substring before reaching here.
		if (getterName == null)
		{
			return null;
		}
		
		try
		{
			// Get method from the name
			Method method = obj.getClass().getMethod(getterName, null);
			
			// If return value of method is array type,
			// get an iterator from Collection.
			if (method.getReturnType().isArray())
			{
				Collection collection;
				Object[] args = null;
				Object array = method.invoke(obj, args);
				// A null array gives null; a primitive array is boxed element by element.
				if (array != null)
				{
					Object[] items = new Object[Array.getLength(array)];
					for (int i = 0; i < items.length; i++)
					{
						items[i] = Array.get(array, i);
					}
					collection = Arrays.asList(items);
					property = collection.iterator();
				}
			}
			else
			{
				property = method.invoke(obj, null);
			}

		return property;			
		}
		catch(Exception e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("]");
			buff.append("getProperty() failed (");
			buff.append(BeanUtil.class.getName());
			buff.append(") (").append(e.getMessage()).append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}
		
	/**
	 * Set a property to the specified object by using 'propertyName'.
	 * Method name is set to the first letter in the property name
	 * which is replaced by its upper case letter.
	 * @param obj object instance of the class
	 * @param propertyName name of the property which is to be set
	 * @param property new value of the property
	 */
	public static Object setProperty(Object obj, String propertyName, Object property) throws BeanUtilRuntimeException
	{
		Class[] propertyTypes = new Class[1];
		Method setterMethod = null;
		String setterName = null;

		// The getter is looked up first because its return type decides the setter's parameter
		// type; getMethod throws rather than returning null when no getter exists, so this check
		// does not catch that case.
		Method chkMethod = getMethod(obj, propertyName);
		if(chkMethod == null)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("\u3000no getterMethod]");
			buff.append("setProperty() failed(");
			buff.append(BeanUtil.class.getName());
			buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		propertyTypes[0] = chkMethod.getReturnType();//判別したメソッドドの戻り値のタイプのClass
		
		// Get setter method name
		setterName = getSetterName(propertyName);
		if(setterName == null)
		{	
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("\u3000no setterMethod]");
			buff.append("setProperty() failed(");
			buff.append(BeanUtil.class.getName());
			buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}

		try
		{
			// Get a setter method
			setterMethod = obj.getClass().getMethod(setterName, propertyTypes);

			// New property value is set to the args array
			Object args[] = null;
			//値がnullで渡された場合にはデフォルト値を設定
			property = getNullData(property,chkMethod.getReturnType().getName());
			// Reached only when the value was null and the property type has no default, so the
			// setter is given null.
			if(property == null)
			{
				setterMethod.invoke(obj, new Object[] { null });
				return property;
			}
			else if(chkMethod.getReturnType().equals(Integer.TYPE) ||
			    	chkMethod.getReturnType().equals(Integer.class))
			{
				args = new Integer[1];
				// Both null and an empty string map to zero here; any other value is parsed from
				// its toString(), so a value like "1.5" makes valueOf throw NumberFormatException,
				// which ends up wrapped below.
				if( property == null || property.toString().length() == 0)
				{
					args[0] = new Integer(0);
				}
				else
				{
					args[0] = Integer.valueOf(property.toString());
				}
			}
			else if(chkMethod.getReturnType().equals(Long.TYPE) ||
			    chkMethod.getReturnType().equals(Long.class))
			{
				args = new Long[1];
				if( property == null || property.toString().length() == 0)
				{
					args[0] = new Long(0);//0L
				}
				else
				{
					args[0] = Long.valueOf(property.toString());
				}
			}
			else if(chkMethod.getReturnType().equals(Double.TYPE) ||
			    chkMethod.getReturnType().equals(Double.class))
			{
				args = new Double[1];
				if( property == null || property.toString().length() == 0)
				{
					args[0] = new Double(0);//null は渡せない 0D -->0.0
				}
				else
				{
					args[0] = Double.valueOf(property.toString());
				}
			}
			else if(chkMethod.getReturnType().equals(Float.TYPE) ||
			    chkMethod.getReturnType().equals(Float.class))
			{
				args = new Float[1];
				if( property == null || property.toString().length() == 0)
				{
					args[0] = new Float(0);//0F-->0.0
				}
				else
				{
					args[0] = Float.valueOf(property.toString());
				}
			}
			else if(chkMethod.getReturnType().equals(Short.TYPE) ||
			    chkMethod.getReturnType().equals(Short.class))
			{
				args = new Short[1];
				if( property == null || property.toString().length() == 0)
				{
					args[0] = new Short("0");
				}
				else
				{
					args[0] = Short.valueOf(property.toString());
				}
			}
			else if(chkMethod.getReturnType().equals(Boolean.TYPE) ||
			    chkMethod.getReturnType().equals(Boolean.class))
			{
				args = new Boolean[1];
				if( property == null || property.toString().length() == 0)
				{
					// An empty string becomes false; any other text that is not "true" in any case
					// also yields false through Boolean.valueOf.
					args[0] = new Boolean(false);//null はboolean の戻り値でダメ
				}
				else
				{
					args[0] = Boolean.valueOf(property.toString());
				}
			}
			else
			{
				// Values for non-primitive-wrapper types are passed through unchanged, so their
				// runtime type must match the getter's return type or invoke fails.
				args = new Object[1];
				args[0] = property;
			}
			// Set the property of the object
			setterMethod.invoke(obj, args);
			// The returned value is the input after null defaulting, not the converted argument
			// passed to the setter.
			return property;			
		}
		catch(Exception e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("]");
			buff.append("setProperty() failed(");
			buff.append(BeanUtil.class.getName());
			buff.append(") (").append(e.getMessage()).append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}

	/**
	 * Get return type of method for getter of property specified.
	 */
	public static Class getReturnType(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		Class[] propertyTypes = new Class[1];
		String setterName = null;

		// Requires both a public getter and a setter name as setProperty does, but the type
		// reported is the getter's return type; the setter's existence is not checked.
		Method chkMethod = getMethod(obj, propertyName);
		if(chkMethod == null)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("\u3000no getterMethod]");
			buff.append("setProperty() failed(");
			buff.append(BeanUtil.class.getName());
			buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
		propertyTypes[0] = chkMethod.getReturnType();//判別したメソッドドの戻り値のタイプのClass
		
		// Get setter method name
		setterName = getSetterName(propertyName);
		if(setterName == null)
		{	
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("\u3000no setterMethod]");
			buff.append("setProperty() failed(");
			buff.append(BeanUtil.class.getName());
			buff.append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}

		try
		{
			return chkMethod.getReturnType();
		}
		catch(Exception e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("]");
			buff.append("setProperty() failed(");
			buff.append(BeanUtil.class.getName());
			buff.append(") (").append(e.getMessage()).append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}
	
	/**
	 * nullデータの場合のデフォルト値を取得
	 * @param property 値
	 * @param clazzType 返却メソッドの戻り値の型
	 * @return デフォルト値の文字列、対象外の型の場合はnull
	 */
	private static Object getNullData(Object property,String clazzType)
	{
		if(property != null)
		{
			return property;
		}
		else
		{
			// Only the primitive names are compared here, so a null value for an Integer, Long,
			// Double, Float or Boolean property gets no default and falls through to null.
			if(clazzType.equals(Integer.TYPE.getName()))//int
			{
				property = new Integer("0");
			} 
			else if(clazzType.equals(Long.TYPE.getName()))//long
			{
				// Long, double and float defaults are all built as Integer zero; this works only
				// because the result is turned into the string "0" below and parsed again by the
				// caller.
				property = new Integer("0");
			} 
			else if(clazzType.equals(Double.TYPE.getName()))//double
			{
				property = new Integer("0");
			} 
			else if(clazzType.equals(Float.TYPE.getName()))//float
			{
				property = new Integer("0");
			} 
			else if(clazzType.equals(Short.TYPE.getName()))//short
			{
				property = new Integer("0");
			} 
			else if(clazzType.equals(Boolean.TYPE.getName()))//Boolean
			{
				property = new Boolean("false");
			} 
			else if(clazzType.equals(String.class.getName()))//String
			{
				property = new String("");
			} 
			else//その他のクラス型はＮｕｌｌのままリターン
			{
				return null;
			}
		}
		// The default is returned as its string form, for example "0" or "false", not as the boxed
		// object.
		return property.toString();
	}
	
	/**
	 * Get getterMethod name from the object name specified.
	 */
	public static String getGetterName(String propertyName)
	{
		// Change the first letter in upper case
		String methodName = propertyName.substring(0,1).toUpperCase() +
							propertyName.substring(1,propertyName.length());

		// 'get' is added in the head of property name
		methodName = "get" + methodName;

		return methodName;
	}

	/**
	 * Get setterMethod name from the object name specified.
	 */
	public static String getSetterName(String propertyName)
	{
		// Change the first letter in upper case
		String methodName = propertyName.substring(0,1).toUpperCase() +
							propertyName.substring(1,propertyName.length());

		// 'set' is added in the head of property name
		methodName = "set" + methodName;

		return methodName;
	}

	/**
	 * Get method instance for getter specified.
	 */
	private static Method getMethod(Object obj, String propertyName) throws BeanUtilRuntimeException
	{
		Method method = null;
		String getterName = getGetterName(propertyName);

		if (getterName == null)
		{
			return null;
		}
		
		try
		{
			// Get method from the name
			method = obj.getClass().getMethod(getterName, null);

			return method;			
		}
		catch(Exception e)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("[").append(obj.getClass().getName()).append(":").append(propertyName).append("]");
			buff.append("getMethod() failed (");
			buff.append(BeanUtil.class.getName());
			buff.append(") (").append(e.getMessage()).append(")");
			throw new BeanUtilRuntimeException(buff.toString());
		}
	}
	
	/**
	 * Create new instance of specified class and
	 * copy member values from another instance.
	 */
	public static Object copyInstance(Object obj, String className)
	{
		Object newObj = BeanUtil.createInstance(className);

		Class cls = newObj.getClass();
		// Only fields declared by the target class itself are copied; inherited fields of the new
		// instance are not visited.
		Field[] fields = cls.getDeclaredFields();
		for (int i = 0; i < fields.length; i++)
		{
			Field field = fields[i];

			// The modifier set must equal exactly private or exactly protected, so a field that is
			// also static, final or transient, or has package or public access, is skipped.
			int modifier = field.getModifiers();
			if (Modifier.PRIVATE == modifier || Modifier.PROTECTED == modifier)
			{
				String propertyName = field.getName();
				
				Field chkField = null;
				// The source object only needs a field of the same name somewhere in its class
				// hierarchy; values are then moved through its getter and the target's setter, so
				// both accessors must exist.
				chkField = getField(obj.getClass(),propertyName);
				if(chkField != null)
				{
					Object property = null;
					try
					{
						// The getter's own value: getProperty hands an array over as an iterator,
						// which the array setter rejects.
						property = getMethod(obj, propertyName).invoke(obj, null);
					}
					catch(Exception e)
					{
						throw new BeanUtilRuntimeException("[" + obj.getClass().getName() + ":" + propertyName + "]copyInstance() failed (" + e.getMessage() + ")");
					}
					BeanUtil.setProperty(newObj, propertyName, property);
				}
			}
		}

		return newObj;
	}
	
	/**
	 * 指定のクラスからフィールドを取得。
	 * 親クラスのフィールドは再帰で取得
	 */
	public static Field getField(Class clazz,String propertyName)
	{
		Field chkField = null;
		
		try
		{
			// getDeclaredField finds fields of any access level but only in this class, so the
			// superclass chain is walked until a match or Object's parent is reached.
			chkField = clazz.getDeclaredField(propertyName);
		}
		catch(NoSuchFieldException e)
		{
			//自クラスにフィールドがない場合は親クラスを再帰チェック
		}

		//自クラスにフィールドが存在しない場合
		if(chkField == null)
		{
			//親クラスを取得
			Class superClazz = clazz.getSuperclass();
			if(superClazz == null)
			{
				//親クラスがない場合は処理離脱
				return null;
			}
			//再帰
			chkField = getField(superClazz,propertyName);
		}
		
		return chkField;
	}
}
