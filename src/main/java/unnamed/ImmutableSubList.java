package unnamed;

public final class ImmutableSubList extends ImmutableList {
    public final transient int length;
    public final ImmutableList original;
    public final transient int offset;

    public ImmutableSubList(ImmutableList list, int offset, int length) {
        super();
        this.original = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Object get(int index) {
        ColorMatrices.checkIndex(index, this.length);
        return this.original.get(index + this.offset);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        ColorMatrices.checkBoundsIndex(fromIndex, toIndex, this.length);
        ImmutableList list = this.original;
        int i = this.offset;
        return list.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.original.internalArrayStart() + this.offset;
    }

    @Override
    public final int internalArrayEnd() {
        return this.original.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final Object[] internalArray() {
        return this.original.internalArray();
    }
}
