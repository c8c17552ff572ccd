package com.gardaria.protocols.Utils;

import java.util.ArrayList;

/**
 * Keeps a fixed set of objects built once through the ICreator and lends them out. ItemGet hands
 * out the lowest-indexed free object, or null when all are borrowed. ItemRelease marks an object
 * free again. A borrowed object can carry a tag that ItemGetByTag finds. Objects are matched by
 * reference, and each access to the pool's state locks on the pool itself.
 */
public class ResourcePool<T> {
    ArrayList<T> _objs;
    boolean[] _available;
    Object[] _tags;
    public ResourcePool(int instances, ICreator<T> creator){
        _objs=new ArrayList<T>(instances);
        _available =new boolean[instances];
        _tags=new Object[instances];
        for (int i = 0; i< _available.length; i++) {
            _objs.add(creator.Create());
            _available[i]=true;
        }
    }
    public T ItemGet(){
        synchronized(this){
            for(int i=0;i< _available.length;i++){
                if(_available[i]){
                    _available[i]=false;
                    // A new loan never keeps the tag of the previous borrower.
                    _tags[i]=null;
                    return _objs.get(i);
                }
            }
            return null;
        }
    }
    public void ItemRelease(T itm){
        synchronized(this){
            for(int i=0;i< _available.length;i++){
                if(_objs.get(i)==itm){
                    // An object that is not in the pool matches nothing and is ignored.
                    _available[i]=true;
                    _tags[i]=null;
                    break;
                }
            }
        }
    }
    public void ItemTagSet(T itm, Object tag){
        synchronized(this){
            for(int i=0;i< _available.length;i++){
                if(_objs.get(i)==itm){
                    // Tags on free objects are ignored, so a tag lasts only from ItemGet to
                    // ItemRelease.
                    if(!_available[i]){
                        _tags[i]=tag;
                    }
                    break;
                }
            }
        }
    }
    public T ItemGetByTag(Object tag){
        if(tag==null) return null;
        synchronized(this){
            for(int i=0;i< _available.length;i++){
                if(_available[i]){
                    continue;
                }
                // The given tag's equals decides the match, and the borrowed object with the
                // lowest index wins.
                if(tag.equals(_tags[i])){
                    return _objs.get(i);
                }
            }
            return null;
        }
    }
}
