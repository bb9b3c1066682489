/*
 * Presents a ListIterator in reverse order: forward moves call the delegate's backward moves and
 * the reverse, and indexes pass through the ReversedList's map method. canRemove records whether
 * an element has been returned since the last add or remove, and it gates both remove and set.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexMappingListIterator implements ListIterator{


    public IndexMappingListIterator(ReversedList list, ListIterator iterator){
        delegate = iterator;
        indexMapper = list;
    }

    @Override
    public final void add(Object obj){
        delegate.add(obj);
        // Stepping the delegate back over the new element leaves it behind the reversed cursor.
        // The following previous() then returns it, and next() is unaffected.
        delegate.previous();
        canRemove = false;
    }

    @Override
    public final boolean hasNext(){
        return delegate.hasPrevious();
    }

    @Override
    public final boolean hasPrevious(){
        return delegate.hasNext();
    }

    @Override
    public final Object next(){
        if(delegate.hasPrevious()){
            canRemove = true;
            return delegate.previous();
        }else{
            Preconditions2.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final int nextIndex(){
        int i = delegate.nextIndex();
        return indexMapper.map(i);
    }

    @Override
    public final Object previous(){
        if(delegate.hasNext()){
            canRemove = true;
            return delegate.next();
        }else{
            Preconditions2.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final int previousIndex(){
        // This is always one less than the mapped nextIndex, so it gives 2 when nextIndex returns
        // 3.
        return nextIndex() - 1;
    }

    @Override
    public final void remove(){
        CommonUtils.checkStateMessage("no calls to next() since the last call to remove()", canRemove);
        delegate.remove();
        canRemove = false;
    }

    @Override
    public final void set(Object obj){
        // set is allowed only after a next() or previous() that no add or remove has followed.
        if(canRemove){
            delegate.set(obj);
        }else{
            throw new IllegalStateException();
        }
    }

    public final ListIterator delegate;
    public final ReversedList indexMapper;
    public boolean canRemove;
}
