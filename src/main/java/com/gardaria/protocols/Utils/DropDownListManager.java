package com.gardaria.protocols.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownListManager<T>
{
    Spinner _sp;
    ArrayAdapter<T> _adapter;
    /**
     * This same list backs the adapter: change it, then call notifyDataSetChanged to update the
     * spinner.
     */
    private List<T> _elems = new ArrayList<T>();
    /**
     * Default match is equals called on the element already in the list.
     */
    private IComparator<T> _comp = new IComparator<T>()
    {
        @Override
        public boolean Compare(T t1, T t2)
        {
            return t1.equals(t2);
        }
    };


    /**Costruttore per DropDonwList vuota.
     */
    public DropDownListManager(Context baseContext, Spinner spinner)
    {
        _sp = spinner;
        _adapter = new ArrayAdapter<T>(baseContext, android.R.layout.simple_spinner_item, _elems);
        _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _sp.setAdapter(_adapter);
    }

    /**Costruttore per DropDonwList completa di elementi.
     */
    public DropDownListManager(Context baseContext, Spinner spinner, List<T> initialElements)
    {
        _sp = spinner;
        if(initialElements != null)
            _elems.addAll(initialElements);
        _adapter = new ArrayAdapter<T>(baseContext, android.R.layout.simple_spinner_item, _elems);
        _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _sp.setAdapter(_adapter);
    }

    /**Costruttore per DropDonwList completa di elementi.
     */
    public DropDownListManager(Context baseContext, Spinner spinner, T... initialElements)
    {
        _sp = spinner;
        if(initialElements != null)
        {
            for(int i=0; i<initialElements.length; i++)
            {
                _elems.add(initialElements[i]);
            }
        }
        _adapter = new ArrayAdapter<T>(baseContext, android.R.layout.simple_spinner_item, _elems);
        _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        _sp.setAdapter(_adapter);
    }

    public Spinner SpinnerGet()
    {
        return _sp;
    }


    public DropDownListManager(Activity activity, int spinnerID, List<T> initialElements)
    {
        this(activity, (Spinner)activity.findViewById(spinnerID), initialElements);
    }


    public DropDownListManager(Activity activity, int spinnerID, T... initialElements)
    {
        this(activity, (Spinner)activity.findViewById(spinnerID), initialElements);
    }

    public DropDownListManager(Activity activity, int spinnerID)
    {
        this(activity, (Spinner)activity.findViewById(spinnerID));
    }


    /**Cambia la dimensione del testo dei Options del DropDownList.
     */
    public void TextSizeSet(int size) {
        _sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ((TextView) parent.getChildAt(0)).setTextSize(size);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }


    public ArrayAdapter<T> AdapterGet()
    {
        return _adapter;
    }

    /**
     * Live list, not a copy; changes made through it need AdapterGet().notifyDataSetChanged().
     */
    public List<T> ElementsGet()
    {
        return _elems;
    }

    /**Aggiunge un gruppo di elementi di tipo <T> al DropDownList senza controllare che ve ne siano dei doppi.<br/>
     * Al termine viene fatto update dell'adapter.
     */
    public void AddElement(List<T> elems)
    {
        for (int i=0; i< elems.size(); i++)
        {
            AddElement(elems.get(i), false);
        }
        _adapter.notifyDataSetChanged();
    }

    public void AddElement(T[] elements)
    {
        for (int i=0; i< elements.length; i++)
        {
            AddElement(elements[i], false);
        }
        _adapter.notifyDataSetChanged();
    }



    /**Aggiunge un elemento di tipo <T> al DropDownList senza controllare che ve ne siano dei doppi.<br/>
     * Ad ogni chiamata del metodo, automaticamente viene fatto update dell'adapter.
     */
    public void AddElement(T elem)
    {
        AddElement(elem, true);
    }

    private void AddElement(T elem, boolean reFreshList)
    {
        _elems.add(elem);
        if (reFreshList)
            _adapter.notifyDataSetChanged();
    }

    /**Aggiunge un gruppo di elementi di tipo <T> al DropDownList.<br/>
     * Ad ogni chiamata del metodo, automaticamente viene fatto update dell'adapter.
     */
    public void AddElementWithCheck(List<T> elems)
    {
        //Controllo che elementi ho e li aggiungo controllando i doppioni.
        for (int i=0; i< elems.size(); i++)
        {
            AddElementWithCheck(elems.get(i), false);
        }
        _adapter.notifyDataSetChanged();
    }

    public void AddElementWithCheck(T[] elements)
    {
        //Controllo che elementi ho e li aggiungo controllando i doppioni.
        for (int i=0; i< elements.length; i++)
        {
            AddElementWithCheck(elements[i], false);
        }
        _adapter.notifyDataSetChanged();
    }

    public void AddElementWithCheck(T elem)
    {
        AddElementWithCheck(elem, true);
    }

    private void AddElementWithCheck(T elem, boolean reFreshList)
    {
        // With a null comparator every element is added without checking.
        if(_comp != null)
        {
            // The first match cancels the add.
            for(int i=0; i<_elems.size(); i++)
            {
                if(_comp.Compare(_elems.get(i), elem))
                    return;
            }
            _elems.add(elem);
            if (reFreshList)
                _adapter.notifyDataSetChanged();
        }
        else
        {
            _elems.add(elem);
            if (reFreshList)
                _adapter.notifyDataSetChanged();
        }

    }

    /**Rimuove dal DropDownList l'elemento passato come argomento.<br/>
     * <b>!!!Attenzione</b>
     * Usa il comparatore impostato (di default <b>Object.equals(arg)</b>) per comparare,
     * altrimenti List.remove.
     */
    public void RemoveElement(T elem)
    {
        if(_comp != null)
        {
            // Removes every matching element; i-- keeps the element shifted into slot i from being
            // skipped.
            for(int i=0; i<_elems.size(); i++)
            {
                if(_comp.Compare(_elems.get(i), elem))
                {
                    _elems.remove(i);
                    i--;
                }
            }
        }
        else
            _elems.remove(elem);
        _adapter.notifyDataSetChanged();
    }



    public T SelectedItemGet() {

        if (_sp.getSelectedItem() != null) {
            // Unchecked cast; the spinner shows only elements of this list.
            return (T)_sp.getSelectedItem();
        }

        return null;
    }


    public void Clear()
    {
        _elems.clear();
        _adapter.notifyDataSetChanged();
    }

    /**
     * Pass null to turn off duplicate checks and use List.remove.
     */
    public void ComparatorSet(IComparator<T> comp)
    {
        _comp = comp;
    }

}
