/*
 * Keeps values behind soft references in a private map, so the garbage collector may drop a value
 * when memory is short. put, get and the other overridden calls use that private map, not the
 * HashMap storage. Reads first drain the reference queue and remove keys whose values were
 * collected.
 */
package com.cmcc.numberportable.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 软引用MAP
 */
public class SoftReferenceMap<K, V> extends HashMap<K, V> {

	/**
	 * Maps each key to a SoftValue. The SoftValue stores its key, so clearMap can remove the entry
	 * once the reference is enqueued.
	 */
	private HashMap<K, SoftValue<K, V>> temp = new HashMap<K, SoftValue<K, V>>();
	private ReferenceQueue<V> queue = new ReferenceQueue<V>();

	@Override
	public boolean containsKey(Object key) {
		// A value can be cleared before its reference is enqueued, so this can be true while get
		// returns null.
		clearMap();
		return temp.containsKey(key);
	}

	@Override
	public V get(Object key) {
		clearMap();
		SoftValue<K, V> softValue = temp.get(key);
		return softValue != null ? softValue.get() : null;
	}

	public void clear() {
		if (temp != null) {
			temp.clear();
		}
		super.clear();
	}
	
	/**
	 * Always returns null, not the previous value.
	 */
	public V put(K key, V value) {
		SoftValue<K, V> softReference = new SoftValue<K, V>(key, value, queue);
		temp.put(key, softReference);
		return null;
	}

	@Override
	public V remove(Object key) {
		clearMap();
		SoftValue<K, V> softValue = temp.remove(key);
		return softValue != null ? softValue.get() : null;
	}

	@Override
	public int size() {
		clearMap();
		return temp.size();
	}

	@Override
	public boolean isEmpty() {
		clearMap();
		return temp.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		clearMap();
		// Returns the live key set, so removing through it changes the map. values and entrySet
		// are copies holding only uncollected values.
		return temp.keySet();
	}

	@Override
	public Collection<V> values() {
		return snapshot().values();
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return snapshot().entrySet();
	}

	private HashMap<K, V> snapshot() {
		clearMap();
		HashMap<K, V> live = new HashMap<K, V>();
		for (Map.Entry<K, SoftValue<K, V>> entry : temp.entrySet()) {
			V value = entry.getValue().get();
			if (value != null) {
				live.put(entry.getKey(), value);
			}
		}
		return live;
	}
	
	/**
	 * Removes the key of every reference the collector has enqueued so far.
	 */
	private void clearMap() {
		SoftValue<K, V> softReference = (SoftValue<K, V>) queue.poll();
		while (softReference != null) {
			temp.remove(softReference.key);
			softReference = (SoftValue<K, V>) queue.poll();
		}
	}
	
	private class SoftValue<K, V> extends SoftReference<V> {
		private K key;
		public SoftValue(K key, V value, ReferenceQueue<? super V> queue) {
			super(value, queue);
			this.key = key;
		}
	}
}
