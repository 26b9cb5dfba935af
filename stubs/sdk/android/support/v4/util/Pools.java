// Stand-in for the support library's object pools, which Fresco's decoders use and support-v4 r7
// predates: a fixed-size pool, and its synchronized form (the only one Fresco calls).
package android.support.v4.util;

public final class Pools
{
	public static class SimplePool<T>
	{
		private final Object[] pool;
		private int size;

		public SimplePool(int maxSize)
		{
			if (maxSize <= 0)
				throw new IllegalArgumentException("The max pool size must be > 0");
			pool = new Object[maxSize];
		}

		@SuppressWarnings("unchecked")
		public T acquire()
		{
			if (size == 0)
				return null;
			T instance = (T) pool[--size];
			pool[size] = null;
			return instance;
		}

		public boolean release(T instance)
		{
			for (int i = 0; i < size; i++)
				if (pool[i] == instance)
					throw new IllegalStateException("Already in the pool!");
			if (size == pool.length)
				return false;
			pool[size++] = instance;
			return true;
		}
	}

	public static class SynchronizedPool<T> extends SimplePool<T>
	{
		public SynchronizedPool(int maxSize)
		{
			super(maxSize);
		}

		@Override
		public synchronized T acquire()
		{
			return super.acquire();
		}

		@Override
		public synchronized boolean release(T instance)
		{
			return super.release(instance);
		}
	}
}
