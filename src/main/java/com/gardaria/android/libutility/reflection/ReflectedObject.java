package com.gardaria.android.libutility.reflection;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstraction for Java reflection related stuff.
 *
 */
public class ReflectedObject
{
	protected Object mInstance;
	protected final Class<?> mType;

	// Constructors
	/**
	 * Creates an instance of this class.
	 *
	 * @param instance
	 * 		The object instance to wrap, and for use in further reflection calls.
	 *
	 * @see ReflectedObject
	 */
	public ReflectedObject( final Object instance )
	{
		this( instance , instance.getClass() );
	}

	/**
	 * Creates an instance of this class.
	 *
	 * @param instance
	 * 		The object instance to wrap, and for use in further reflection calls.
	 * @param className
	 * 		The fully qualified of the type of object instance that will be wrapped.
	 *
	 * @see ReflectedObject
	 * @throws ClassNotFoundException
	 * 		Thrown if the specified class can not be found.
	 */
	public ReflectedObject( final Object instance , final String className ) throws ClassNotFoundException
	{
		this( instance , Class.forName( className ) );
	}

	/**
	 * Creates an instance of this class.
	 *
	 * @param instance
	 * 		The object instance to wrap, and for use in further reflection calls.
	 * @param type
	 * 		The type of object instance that will be wrapped.
	 *
	 * @see ReflectedObject
	 */
	public ReflectedObject( final Object instance , final Class< ? > type )
	{
		mInstance = instance;
		mType = type;
	}

	// Static Methods
	public static Class<?> getArrayClass( final String componentTypeName ) throws ClassNotFoundException
	{
		return getArrayClass( Class.forName( componentTypeName ) );
	}

	public static Class<?> getArrayClass( final Class<?> componentType )
	{
		return Array.newInstance( componentType , 0 ).getClass();
	}

	/**
	 * Get the underlying instance of the object that this ReflectedObject wraps.
	 *
	 * @return Instance
	 */
	public Object getUnderlyingInstance()
	{
		return mInstance;
	}

	// Methods
	/**
	 * Sets the value of a field for the wrapped class.
	 */
	public void setField( final String fieldName , final Object value )
	{
		try
		{
			final Field field = mType.getField( fieldName );
			field.setAccessible( true );
			field.set( mInstance , value );
		}
		catch( final NoSuchFieldException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
		catch( final IllegalAccessException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}

	@SuppressWarnings( "unchecked" )
	public < T > T getGenericField( final String memberName )
	{
		return (T)getField( memberName );
	}

	public Object getField( final String memberName )
	{
		try
		{
			final Field field = mType.getField( memberName );
			field.setAccessible( true );

			return field.get( mInstance );
		}
		catch( final NoSuchFieldException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
		catch( final IllegalAccessException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}

	protected Object onInvokeMethod( final String methodName )
	{
		return onInvokeMethod( methodName , null );
	}

	protected Object onInvokeMethod( final String methodName , final Class< ? >[] parameterTypes , final Object... params )
	{
		return invokeMethod( methodName , parameterTypes , params );
	}

	/**
	 * Invoke a specific method on an object.
	 *
	 * @param methodName
	 * 		The name of the method to be invoked.
	 * @param parameterTypes
	 * 		The types of the parameters for the method to invoke.
	 * @param params
	 * 		The parameter values for the method to invoke.
	 */
	private Object invokeMethod( final String methodName , final Class< ? >[] parameterTypes , final Object... params )
	{
		return invokeMethod( mType , methodName , mInstance , parameterTypes , params );
	}

	// Static
	public static Object invokeMethod( final String enclosingTypeName , final String methodName )
	{
		try
		{
			return invokeMethod( Class.forName( enclosingTypeName ) , methodName , null , null );
		}
		catch( final ClassNotFoundException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}

	public static Object invokeMethod( final String enclosingTypeName , final String methodName , final Class< ? >[] parameterTypes , final Object... params )
	{
		try
		{
			return invokeMethod( Class.forName( enclosingTypeName ) , methodName , null , parameterTypes , params );
		}
		catch( final ClassNotFoundException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}

	public static Object invokeMethod( final String enclosingTypeName , final String methodName , final Object targetInstance , final Class< ? >[] parameterTypes , final Object... params )
	{
		try
		{
			return invokeMethod( Class.forName( enclosingTypeName ) , methodName , targetInstance , parameterTypes , params );
		}
		catch( final ClassNotFoundException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}

	public static Object invokeMethod
	(
		final Class< ? > enclosingType
		,
		final String methodName
		,
		final Object targetInstance
		,
		final Class< ? >[] parameterTypes
		,
		final Object... params
	)
	{
		try
		{
			final Method method = enclosingType.getMethod( methodName , parameterTypes );
			method.setAccessible( true );

			return method.invoke( targetInstance , params );
		}
		catch( final NoSuchMethodException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
		catch( final IllegalAccessException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
		catch( final InvocationTargetException e )
		{
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}
}
