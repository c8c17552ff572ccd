package com.gardaria.protocols.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches results to waiters by element identity. There is one slot per element, and cleared slots
 * are reused.
 */
public class SyncManager<T,U>{
    List<SyncElement<T,U>> _elemlist;
    public SyncManager(){
        _elemlist = new ArrayList<SyncElement<T,U>>();
    }
    public SyncElement<T,U> AddSync(T element, int tout){
        synchronized(_elemlist){
            SyncElement<T,U> freeElem=null;
            //check and replace if exists
            for(int i =0; i< _elemlist.size(); i++){
                // Compared with ==, so an equal but distinct element gets its own slot.
                if(_elemlist.get(i)._element==element){
                    freeElem= _elemlist.get(i);
                    //if the element already exists, clear it before use such that already submitted MREs are still signaled
                    freeElem.Clear();
                    break;
                }
            }
            //else get free element
            if(freeElem==null){
                //check free element
                for(int i =0; i< _elemlist.size(); i++){
                    if(!_elemlist.get(i)._used){
                        freeElem= _elemlist.get(i);
                        break;
                    }
                }
            }
            //add element if necessary
            if(freeElem==null){
                freeElem=new SyncElement<T,U>();
                _elemlist.add(freeElem);
            }
            //init element
            freeElem.Init(element, tout);
            return freeElem;
        }
    }
    //Set result and signal MRE
    public void SetSync(T element,U result){
        synchronized(_elemlist){
            for(int i=0;i< _elemlist.size();i++){
                // Does nothing when no slot holds this element.
                if(_elemlist.get(i)._element==element){
                    _elemlist.get(i)._result=result;
                    _elemlist.get(i)._mre.set();
                    break;
                }
            }
        }
    }
    public void ClearSync(T element){
        synchronized(_elemlist){
            for(int i=0;i< _elemlist.size();i++){
                if(_elemlist.get(i)._element==element){
                    // Clear sets the event, so a waiting thread wakes and ResultGet gives null.
                    _elemlist.get(i).Clear();
                    break;
                }
            }
        }
    }

}
