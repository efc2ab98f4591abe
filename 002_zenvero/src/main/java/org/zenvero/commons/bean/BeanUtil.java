/*
 * Reflection helpers that build objects from class names, read and write JavaBeans properties
 * through get/set methods, copy same-named fields between objects, and call methods chosen by name
 * and argument values. Property access derives the accessor name with getGetterName or
 * getSetterName and then looks up a public method. setProperty takes the setter's parameter type
 * from the getter's return type, so a writable property needs both a getter and a matching setter.
 * Text values are converted to numeric or boolean setter types before the call, and findMethod
 * converts arguments the same way while it picks an overload. Most reflection failures are
 * rethrown as BeanUtilRuntimeException, with a message built from the class, property and
 * exception names.
 */
package org.zenvero.commons.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@SuppressWarnings("rawtypes")
public class BeanUtil {
	/**
	 * Looks up a public no-argument method named getInstance and calls it with a null target, so
	 * this works only when that method is static; its result is passed back unchanged. Any
	 * failure, such as a missing class or method or an exception inside getInstance, becomes a
	 * BeanUtilRuntimeException that carries only the original exception's message.
	 */
	public static Object getInstance(String className) {
		Object obj = null;

		try {
			Class cls = Class.forName(className);
			Method method = cls.getMethod("getInstance", null);
			obj = method.invoke(null, null);
		} catch (Exception e) {
			String err = "[" + className + ":" + "getInstance" + "]"
					+ "getProperty() failed (" + BeanUtil.class.getName()
					+ ") (" + e.getMessage() + ")";

			throw new BeanUtilRuntimeException(err);
		}

		return obj;
	}

	/**
	 * Creates an object with the class's no-argument constructor. Each failure is reported as
	 * BeanUtilRuntimeException naming only the exception type, so the original message and stack
	 * trace are not kept. The last catch covers everything else, such as an exception thrown by
	 * the constructor itself.
	 */
	public static Object createInstance(String className)
			throws BeanUtilRuntimeException {
		Object obj = null;
		try {
			Class cls = Class.forName(className);
			obj = cls.newInstance();
		} catch (InstantiationException ie) {
			String err = "[" + className + "]" + "InstantiationException ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (IllegalAccessException iae) {
			String err = "[" + className + "]" + "IllegalAccessExceptio ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (ClassNotFoundException cnfe) {
			String err = "[" + className + "]" + "ClassNotFoundException ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (Exception e) {
			String err = "[" + className + "]" + e.getClass().getName() + " ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		}

		return obj;
	}

	/**
	 * Creates an object through the public constructor whose parameter types exactly match
	 * argTypes, passing argValues in the same order. Each entry of argTypes is resolved with
	 * Class.forName, so it must be a binary class name such as java.lang.Integer. A primitive name
	 * like int is not found and is reported as ClassNotFoundException.
	 */
	public static Object createInstance(String className,
			String[] argTypes, Object[] argValues)
			throws BeanUtilRuntimeException {
		Object obj = null;
		try {
			Class cls = Class.forName(className);
			Class[] arg_classes = new Class[argTypes.length];
			for (int i = 0; i < argTypes.length; i++) {
				arg_classes[i] = Class.forName(argTypes[i]);
			}
			Constructor constructor = cls.getConstructor(arg_classes);
			// A constructor that throws is reported as InvocationTargetException. A wrong count or
			// type in argValues raises IllegalArgumentException, which the generic catch reports
			// by class name.
			obj = constructor.newInstance(argValues);
		} catch (InstantiationException ie) {
			String err = "[" + className + "]" + "InstantiationException ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (ClassNotFoundException cnfe) {
			String err = "[" + className + "]" + "ClassNotFoundException ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (IllegalAccessException iae) {
			String err = "[" + className + "]" + "IllegalAccessExceptio ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (NoSuchMethodException e) {
			String err = "[" + className + "]" + "NoSuchMethodException ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (InvocationTargetException e) {
			String err = "[" + className + "]"
					+ "InvocationTargetException (" + BeanUtil.class.getName()
					+ ")";

			throw new BeanUtilRuntimeException(err);
		} catch (Exception e) {
			String err = "[" + className + "]" + e.getClass().getName() + " ("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		}

		return obj;
	}

	// JavaBeansのプロパティを取得（int）
	public static int getIntValue(Object obj, String propertyName) throws BeanUtilRuntimeException {
		Object value = getProperty(obj, propertyName);
		// The getter's result is cast and unboxed directly. A null value throws
		// NullPointerException, and another wrapper type, such as an Integer for a long request,
		// throws ClassCastException. Neither is wrapped in BeanUtilRuntimeException, because both
		// arise after getProperty returns.
		return ((Integer) value).intValue();
	}

	// JavaBeansのプロパティを取得(long)
	public static long getLongValue(Object obj, String propertyName) throws BeanUtilRuntimeException {
		Object value = getProperty(obj, propertyName);
		return ((Long) value).longValue();
	}

	// JavaBeansのプロパティを取得(double)
	public static double getDoubleValue(Object obj, String propertyName) throws BeanUtilRuntimeException {
		Object value = getProperty(obj, propertyName);
		return ((Double) value).doubleValue();
	}

	// JavaBeansのプロパティを取得(float)
	public static float getFloatValue(Object obj, String propertyName) throws BeanUtilRuntimeException {
		Object value = getProperty(obj, propertyName);
		return ((Float) value).floatValue();
	}

	// JavaBeansのプロパティを取得(short)
	public static short getShortValue(Object obj, String propertyName) throws BeanUtilRuntimeException {
		Object value = getProperty(obj, propertyName);
		return ((Short) value).shortValue();
	}

	// JavaBeansのプロパティを取得(boolean)
	public static boolean getBooleanValue(Object obj, String propertyName) throws BeanUtilRuntimeException {
		Object value = getProperty(obj, propertyName);
		// Only a Boolean passes the cast; a String getter returning "true" fails with
		// ClassCastException.
		return ((Boolean) value).booleanValue();
	}

	// JavaBeansのプロパティを取得
	public static Object getProperty(Object obj, String propertyName) throws BeanUtilRuntimeException {
		// Calls the public no-argument getter, inherited ones included, and returns its result;
		// Method.invoke boxes primitive results, so an int getter yields an Integer. Every branch
		// of the array check below stores the getter's result unchanged, so arrays come back
		// exactly as the non-array path would return them.
		Object property = null;

		// For property "userId" the method called is getUserId; a boolean property exposed only
		// through an isUserId method is not found.
		String getterName = getGetterName(propertyName);

		if (getterName == null) {
			return null;
		}

		try {
			Method method = obj.getClass().getMethod(getterName, null);

			if (method.getReturnType().isArray()) {
				if (method.getReturnType().isAssignableFrom(Object[].class)) {
					Object[] collection = (Object[]) method.invoke(obj, null);
					property = collection;

				} else if (method.getReturnType().isAssignableFrom(Byte[].class)) {
					Byte[] collection = (Byte[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(byte[].class)) {
					byte[] collection = (byte[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(Integer[].class)) {
					Integer[] collection = (Integer[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(int[].class)) {
					int[] collection = (int[]) method.invoke(obj, null);
					property = collection;
				}

				else if (method.getReturnType()
						.isAssignableFrom(Short[].class)) {
					Short[] collection = (Short[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(short[].class)) {
					short[] collection = (short[]) method.invoke(obj, null);
					property = collection;
				}

				else if (method.getReturnType()
						.isAssignableFrom(Long[].class)) {
					Long[] collection = (Long[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(long[].class)) {
					long[] collection = (long[]) method.invoke(obj, null);
					property = collection;
				}

				else if (method.getReturnType()
						.isAssignableFrom(Double[].class)) {
					Double[] collection = (Double[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(double[].class)) {
					double[] collection = (double[]) method.invoke(obj, null);
					property = collection;
				}

				else if (method.getReturnType()
						.isAssignableFrom(Float[].class)) {
					Float[] collection = (Float[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(float[].class)) {
					float[] collection = (float[]) method.invoke(obj, null);
					property = collection;
				}

				else if (method.getReturnType()
						.isAssignableFrom(Boolean[].class)) {
					Boolean[] collection = (Boolean[]) method.invoke(obj, null);
					property = collection;
				} else if (method.getReturnType()
						.isAssignableFrom(boolean[].class)) {
					boolean[] collection = (boolean[]) method.invoke(obj, null);
					property = collection;
				}

				else if (method.getReturnType()
						.isAssignableFrom(String[].class)) {
					String[] collection = (String[]) method
							.invoke(obj, null);
					property = collection;
				} else {
					Object collection = method.invoke(obj, null);
					property = collection;
				}
			} else {
				property = method.invoke(obj, null);
			}

		} catch (Exception e) {
			// A missing getter or an exception thrown inside it is rethrown here with the
			// underlying exception's message.
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + "getProperty() failed (" + BeanUtil.class.getName()
					+ ") (" + e.getMessage() + ")";

			throw new BeanUtilRuntimeException(err);
		}

		return property;
	}

	// JavaBeansのプロパティにセット
	public static Object setProperty(Object obj, String propertyName,
			Object property) {
		// Writes through the setter whose single parameter type equals the getter's return type.
		// The value first goes through getNullData, and then numeric and boolean types are
		// converted from its string form. The method returns the value after getNullData rather
		// than the converted one, and it returns null when the setter was not called.
		Class[] propertyTypes = new Class[1];
		Method chkMethod = getMethod(obj, propertyName);
		if (chkMethod == null) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "　no getterMethod]" + "setProperty() failed("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		}
		propertyTypes[0] = chkMethod.getReturnType();

		String setterName = getSetterName(propertyName);

		if (setterName == null) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "　no setterMethod]" + "setProperty() failed("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		}

		try {
			// getMethod needs an exact parameter match, so a setter that takes a supertype, or the
			// boxed form of a primitive getter type, is not found and is reported as
			// NoSuchMethodException.
			Method method = obj.getClass().getMethod(setterName, propertyTypes);

			Object[] properties = null;

			// A null value becomes the string "0" for int, long, double or float properties,
			// "false" for boolean and "" for String. For any other type, wrapper types such as
			// Integer included, it stays null and the method returns before the setter is called.
			property = getNullData(property, chkMethod.getReturnType()
					.getName());

			if (property == null) {
				return property;
			}

			// Text that Integer.valueOf rejects is parsed as a double and truncated toward zero:
			// "12.7" sets 12, "-3.9" sets -3, and "3e10" saturates to 2147483647. Text that is not
			// a number at all throws from parseDouble inside the catch block and is reported
			// through the generic catch.
			if (chkMethod.getReturnType().equals(int.class)
					|| chkMethod.getReturnType().equals(Integer.class)) {
				properties = new Integer[1];
				// An empty string sets 0 instead of failing to parse; the same rule gives 0, 0.0
				// or false in the branches below.
				if (property == null || property.toString().length() == 0) {
					properties[0] = new Integer(0);
				} else {
					try {
						properties[0] = Integer.valueOf(property.toString());
					} catch (NumberFormatException nfe) {
						double chkDbl = Double.parseDouble(property.toString());
						int chkInt = (int) chkDbl;
						properties[0] = new Integer(chkInt);
					}
				}
			} else if (chkMethod.getReturnType().equals(long.class)
					|| chkMethod.getReturnType().equals(Long.class)) {
				properties = new Long[1];
				if (property == null || property.toString().length() == 0) {
					properties[0] = new Long(0);
				} else {
					try {
						properties[0] = Long.valueOf(property.toString());
					} catch (NumberFormatException nfe) {
						double chkDbl = Double.parseDouble(property.toString());
						long chkInt = (long) chkDbl;
						properties[0] = new Long(chkInt);
					}
				}
			} else if (chkMethod.getReturnType().equals(double.class)
					|| chkMethod.getReturnType().equals(Double.class)) {
				properties = new Double[1];
				if (property == null || property.toString().length() == 0) {
					properties[0] = new Double(0);
				} else {
					// Double and float have no fallback, so text such as "1,5" raises
					// NumberFormatException, reported by the generic catch.
					properties[0] = Double.valueOf(property.toString());
				}
			} else if (chkMethod.getReturnType().equals(float.class)
					|| chkMethod.getReturnType().equals(Float.class)) {
				properties = new Float[1];
				if (property == null || property.toString().length() == 0) {
					properties[0] = new Float(0);
				} else {
					properties[0] = Float.valueOf(property.toString());
				}
			} else if (chkMethod.getReturnType().equals(short.class)
					|| chkMethod.getReturnType().equals(Short.class)) {
				properties = new Short[1];
				if (property == null || property.toString().length() == 0) {
					properties[0] = new Short("0");
				} else {
					try {
						properties[0] = Short.valueOf(property.toString());
					} catch (NumberFormatException nfe) {
						// The fallback narrows through int, so an out-of-range value wraps instead
						// of failing: "40000" parses as 40000.0, becomes int 40000 and then short
						// -25536.
						double chkDbl = Double.parseDouble(property.toString());
						short chkInt = (short) chkDbl;
						properties[0] = new Short(chkInt);
					}
				}
			} else if (chkMethod.getReturnType().equals(boolean.class)
					|| chkMethod.getReturnType().equals(Boolean.class)) {
				properties = new Boolean[1];
				if (property == null || property.toString().length() == 0) {
					properties[0] = new Boolean(false);
				} else {
					// The text "on" sets true; otherwise Boolean.valueOf gives true only for
					// "true" in any letter case, so "yes" or "1" set false.
					if (property.equals("on"))
						properties[0] = new Boolean(true);
					else
						properties[0] = Boolean.valueOf(property.toString());
				}

			} else {
				// Any other type, including byte, char and String, is passed as given. A value of
				// the wrong type makes Method.invoke throw IllegalArgumentException, reported with
				// the value in the message.
				properties = new Object[1];
				properties[0] = property;
			}

			method.invoke(obj, properties);
		} catch (NoSuchMethodException nsme) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + "setProperty() failed(" + BeanUtil.class.getName()
					+ ") (" + nsme.getMessage() + ")";

			throw new BeanUtilRuntimeException(err);
		} catch (IllegalAccessException iae) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + "setProperty() failed(" + BeanUtil.class.getName()
					+ ") (" + iae.getMessage() + ") value = " + property;

			throw new BeanUtilRuntimeException(err);
		} catch (InvocationTargetException ite) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + "setProperty() failed(" + BeanUtil.class.getName()
					+ ") (" + ite.getMessage() + ") value = " + property;

			throw new BeanUtilRuntimeException(err);
		} catch (Exception e) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + e.getClass().getName() + " ("
					+ BeanUtil.class.getName() + ") value = " + property;

			throw new BeanUtilRuntimeException(err);
		}

		return property;
	}

	// JavaBeansのプロパティのタイプ取得
	public static Class getReturnType(Object obj, String propertyName)
			throws BeanUtilRuntimeException {
		// Returns the getter's return type and fails when the getter is missing. The setter name
		// is only computed, never looked up, so a property without a setter still returns its
		// type; the messages reuse the setProperty wording.
		Class[] propertyTypes = new Class[1];
		Method chkMethod = getMethod(obj, propertyName);
		if (chkMethod == null) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "　no getterMethod]" + "setProperty() failed("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		}
		propertyTypes[0] = chkMethod.getReturnType();

		String setterName = getSetterName(propertyName);

		if (setterName == null) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "　no setterMethod]" + "setProperty() failed("
					+ BeanUtil.class.getName() + ")";

			throw new BeanUtilRuntimeException(err);
		}

		try {
			return chkMethod.getReturnType();
		} catch (Exception e) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + "setProperty() failed(" + BeanUtil.class.getName()
					+ ") (" + e.getMessage() + ")";

			throw new BeanUtilRuntimeException(err);
		}
	}

	/**
	 * Supplies a default for a null value, keyed by the property's type name. The int, long,
	 * double and float cases all use an Integer zero, and each default is returned as text ("0",
	 * "false" or ""), which setProperty then parses into the real type.
	 */
	private static Object getNullData(Object property, String clazzType) {
		if (property != null)
			return property;

		Object ret;
		if (clazzType.equals(int.class.getName())
				|| clazzType.equals(long.class.getName())
				|| clazzType.equals(double.class.getName())
				|| clazzType.equals(float.class.getName())) {
			ret = new Integer("0");
		} else if (clazzType.equals(boolean.class.getName())) {
			ret = new Boolean("false");
		} else if (clazzType.equals(String.class.getName())) {
			ret = new String("");
		} else {
			return null;
		}
		return ret.toString();
	}

	// getterメソッド名取得
	public static String getGetterName(String propertyName) {
		// Upper-cases only the first character and adds the get prefix, so "userId" gives
		// "getUserId". An empty name throws StringIndexOutOfBoundsException and a null name throws
		// NullPointerException.
		String methodName = propertyName.substring(0, 1).toUpperCase()
				+ propertyName.substring(1, propertyName.length());

		methodName = "get" + methodName;

		return methodName;
	}

	// setterメソッド名取得
	public static String getSetterName(String propertyName) {
		// Same rule with the set prefix: "userId" gives "setUserId".
		String methodName = propertyName.substring(0, 1).toUpperCase()
				+ propertyName.substring(1, propertyName.length());

		methodName = "set" + methodName;

		return methodName;
	}

	// getterメソッド取得
	private static Method getMethod(Object obj, String propertyName)
			throws BeanUtilRuntimeException {
		// Finds the public no-argument getter, inherited ones included. A missing getter is
		// rethrown as BeanUtilRuntimeException rather than returned as null.
		Method method = null;

		String getterName = getGetterName(propertyName);

		if (getterName == null) {
			return null;
		}

		try {
			method = obj.getClass().getMethod(getterName, null);
			return method;
		} catch (Exception e) {
			String err = "[" + obj.getClass().getName() + ":" + propertyName
					+ "]" + "getMethod() failed (" + BeanUtil.class.getName()
					+ ") (" + e.getMessage() + ")";

			throw new BeanUtilRuntimeException(err);
		}
	}

	// srcClassNameのインスタンスを生成し、dstにも同名のフィールドがあるプロパティにdstの値を設定する
	public static Object copyInstance(Object dst, String srcClassName) {
		// Builds a new instance of srcClassName with its no-argument constructor. For each field
		// declared directly in that class, it reads the value from dst's getter and stores it
		// through the new object's setter; fields that srcClassName inherits are not visited. dst
		// is only read, and the new object is returned.
		Object src = BeanUtil.createInstance(srcClassName);

		Field fields[] = src.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; ++i) {
			Field field = fields[i];

			// private または protected のみ
			int modifier = field.getModifiers();
			// The whole modifier mask must equal PRIVATE or PROTECTED, so a private static or
			// private final field is skipped, along with public and package-private ones.
			if (Modifier.PRIVATE != modifier && Modifier.PROTECTED != modifier) {
				continue;
			}

			String propertyName = field.getName();

			Field chkField = null;
			// dst matches on a field of that name declared in its class or any superclass,
			// whatever its visibility. dst still needs a public getter, and the new object needs a
			// getter plus a setter of the getter's type. The value goes through setProperty's
			// conversion, so a String "12" can fill an int property.
			chkField = getField(dst.getClass(), propertyName);
			if (chkField != null) {
				Object property = getProperty(dst, propertyName);
				BeanUtil.setProperty(src, propertyName, property);
			}
		}

		return src;

	}

	/**
	 * Searches the class and then each superclass in turn for a declared field of any visibility,
	 * and returns the nearest declaration. It returns null once the chain above Object is reached
	 * without a match.
	 */
	public static Field getField(Class clazz, String propertyName) {
		Field chkField = null;
		try {
			chkField = clazz.getDeclaredField(propertyName);
		} catch (NoSuchFieldException nsfe) {
			// field does not exist
		}

		// fieldがなければ、スーパークラスを見に行く
		if (chkField == null) {
			Class superClazz = clazz.getSuperclass();
			if (superClazz == null) {
				return null;
			}

			chkField = getField(superClazz, propertyName);
		}

		return chkField;

	}

	public static Object invoke(String className, String funcName,
			Object[] args) {
		// Creates a fresh instance with the no-argument constructor on every call, even when the
		// chosen method is static, then calls whatever findMethod accepts. findMethod may convert
		// entries of args in place. When nothing matches, findMethod returns null and the
		// resulting NullPointerException is what gets reported.
		try {
			Class cls = Class.forName(className);
			Object obj = cls.newInstance();

			Method method = findMethod(cls, funcName, args);

			Object result = method.invoke(obj, args);

			return result;
		} catch (Exception r) {
			throw new BeanUtilRuntimeException("Failed invoke class:"
					+ className + ", funcName:" + funcName + ", err:"
					+ r.getMessage());
		}
	}

	public static Method findMethod(Class clazz, String funcName, Object[] args)
			throws Exception {
		// Considers public methods, inherited ones included, in the order getMethods returns them;
		// that order is unspecified, so when several overloads fit, any of them may win. A method
		// fits when its name equals funcName, its parameter count equals args.length, and each
		// argument fits its parameter. For a reference parameter, null or any instance of the type
		// is accepted.
		Method[] methods = clazz.getMethods();

		int size = methods.length;
		for (int i = 0; i < size; i++) {
			Method method = methods[i];
			if (method.getName().equals(funcName)) {
				boolean ret = true;

				Class[] types = method.getParameterTypes();
				// 引数の数のチェック
				if (types.length == args.length) {
					// 引数の型チェック
					Object[] orgArgs = args.clone();
					int typeSize = types.length;
					for (int j = 0; j < typeSize; j++) {
						Class type = types[j];
						Object arg = args[j];

						// For a primitive parameter, the argument's toString is parsed by the
						// wrapper constructor. Example: args {"5", "x"} against m(int, String)
						// gives Integer 5 and accepts "x", so m is returned and args now holds {5,
						// "x"}. A null argument fails at toString and rejects the method. A char
						// parameter has no branch, so any argument is accepted for it without
						// conversion.
						if (type.isPrimitive()) {
							if (type.equals(Integer.TYPE)) {
								try {
									Integer value = new Integer(arg.toString());
									// The converted value is written back into the caller's args
									// array; for a method that is then rejected the array is
									// restored below.
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							} else if (type.equals(Long.TYPE)) {
								try {
									Long value = new Long(arg.toString());
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							} else if (type.equals(Double.TYPE)) {
								try {
									Double value = new Double(arg.toString());
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							} else if (type.equals(Float.TYPE)) {
								try {
									Float value = new Float(arg.toString());
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							} else if (type.equals(Short.TYPE)) {
								try {
									Short value = new Short(arg.toString());
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							} else if (type.equals(Byte.TYPE)) {
								try {
									Byte value = new Byte(arg.toString());
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							} else if (type.equals(Boolean.TYPE)) {
								try {
									// The Boolean constructor rejects no non-null text, so any
									// such argument fits a boolean parameter; only "true" in any
									// letter case becomes true.
									Boolean value = new Boolean(arg.toString());
									args[j] = value;
								} catch (Exception e) {
									ret = false;
								}
							}

						} else {
							if (arg == null) {
								continue;
							}

							if (!type.isInstance(arg)) {
								ret = false;
							}
						}

						if (!ret) {
							// ループを抜ける
							j = typeSize;
						}

					}

					if (ret) {
						// 引数の型がすべて一致した
						return method;
					}
					System.arraycopy(orgArgs, 0, args, 0, args.length);
				}
			}
		}

		// Null means no public method fits; a null args array throws NullPointerException as soon
		// as a method with this name is checked.
		return null;
	}

	/**
	 * Removes one pair of matching outer quotes, trying double quotes before single ones: the text
	 * ab wrapped in double quotes, or in single quotes, becomes ab. Mixed quotes are returned
	 * unchanged, and so are inner quotes. The length check keeps a lone quote character, which
	 * both starts and ends the text, from being stripped to empty.
	 */
	public static String supressQuate(String str) {
		if (str.length() >= 2 && (str.indexOf("\"") == 0)
				&& str.lastIndexOf("\"") == (str.length() - 1)) {
			return str.substring(1, str.length() - 1);
		}

		if (str.length() >= 2 && (str.indexOf("\'") == 0)
				&& str.lastIndexOf("\'") == (str.length() - 1)) {
			return str.substring(1, str.length() - 1);
		}

		return str;
	}

	public static boolean isJavaType(Class clazz) {
		// Matches by exact class name: each primitive type except void, the wrappers of those
		// primitives, String and java.util.Date. Subclasses do not match, so java.sql.Timestamp
		// returns false, and so do arrays.
		String name = clazz.getName();
		if (name.equals("byte"))
			return true;
		if (name.equals("short"))
			return true;
		if (name.equals("boolean"))
			return true;
		if (name.equals("int"))
			return true;
		if (name.equals("long"))
			return true;
		if (name.equals("double"))
			return true;
		if (name.equals("float"))
			return true;
		if (name.equals("char"))
			return true;
		if (name.equals("java.lang.Byte"))
			return true;
		if (name.equals("java.lang.Short"))
			return true;
		if (name.equals("java.lang.Boolean"))
			return true;
		if (name.equals("java.lang.Double"))
			return true;
		if (name.equals("java.lang.Float"))
			return true;
		if (name.equals("java.lang.Character"))
			return true;
		if (name.equals("java.lang.String"))
			return true;
		if (name.equals("java.lang.Integer"))
			return true;
		if (name.equals("java.lang.Long"))
			return true;
		if (name.equals("java.util.Date"))
			return true;

		return false;
	}

	public static boolean isPrimitive(String value) {
		// Tests text, not a type. It returns true when Long.parseLong accepts the value, else when
		// Double.parseDouble does, else when the value is exactly true or false in lower case. So
		// "12", "1.5", "1e3" and "NaN" give true, while "TRUE", "" and null give false.
		boolean ret = false;

		if (value == null) {
			return ret;
		}

		try {// 数値かどうか
			Long.parseLong(value);

			return true;

		} catch (Exception e) {
		}

		try {// 小数かどうか
			Double.parseDouble(value);

			return true;

		} catch (Exception e) {
		}

		try {// boolean型かどうか
			if (value.equals("true") || value.equals("false"))
				return true;

		} catch (Exception e) {
		}

		return ret;
	}
}
