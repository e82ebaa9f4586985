/*
 * Insertion-ordered map wrapper for headers, cookies and request bodies; init and the subclass
 * constructors adopt the caller's map instead of copying it.
 */
package com.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class KV<K,V> {
	protected Map<K,V> KV_DATA = new LinkedHashMap<K,V>();
	public KV(){}
	public void init(Map<K,V> KV){
		this.KV_DATA = KV;
	}
	/**
	 * Removing before re-putting moves an existing key to the end of the insertion order, so a
	 * merged key takes both the other map's value and a last position.
	 */
	public void Merge(KV<K,V> other){
		for(Map.Entry<K, V> e:other.KV_DATA.entrySet()){
			if(KV_DATA.containsKey(e.getKey())){
				KV_DATA.remove(e.getKey());
				KV_DATA.put(e.getKey(), e.getValue());
			}else{
				KV_DATA.put(e.getKey(), e.getValue());
			}
		}
	}
	public void put(K k,V v){
		KV_DATA.put(k, v);
	}
	public void save(K k,V v){
		if(this.KV_DATA.containsKey(k)){
			this.KV_DATA.remove(k);
			this.KV_DATA.put(k, v);
		}else{
			this.KV_DATA.put(k, v);
		}
	}
	public boolean containsKey(K k){
		return KV_DATA.containsKey(k);
	}
	public V get(K k){
		return KV_DATA.get(k);
	}
	public void remove(K k){
		KV_DATA.remove(k);
	}
	public void Clear(){
		KV_DATA.clear();
	}
	public Map<K,V> getData(){
		return this.KV_DATA;
	}
	public Object Data(){
		return null;
	}
	public Object Clone(){
		return null;
	}
}
