package com.tf.write.filter.xmlmodel;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * model의 property중에는 set되는 property의 종류가 유한집합이고, 그 집합 내의 set이 반복되는 경우가 많다.
 * property 객체풀을 구성함으로서 GC가 수집할 객체 수를 줄임과 동시에 memory model을 개선할 수 있다.
 */
public final class ObjectPool {
	/**
	 * Keys are weak, so a pooled value can be collected once nothing else uses it; the values are
	 * weak too, so they do not hold their own keys.
	 */
	private Map<Object, WeakReference> attributesPool = Collections.synchronizedMap(
			new WeakHashMap<Object, WeakReference>());

	/**
	 * par에 의해서 구체화된 객체를 공유정책에 따라 적절히 반환한다.
	 * @param par
	 */
	public final Object getInstance(Object par) {
		synchronized (attributesPool) {
			WeakReference ret = attributesPool.get(par);
			Object instance;

			// A missing or collected entry makes par itself the shared instance, so the first of a
			// group of equal values is the one kept.
			if (ret == null || (instance = ret.get()) == null) {
				attributesPool.put(par, new WeakReference(par));
				instance = par;
			}

			return instance;
		}
	}
}
