/*
 * Bundles a document's type, category, copy flag, declaration mode and header DocInfo, and moves
 * them across Android parcels. Enums are written as ordinals and read back by indexing values().
 * Reordering or inserting constants in DocType, DocCategory or DocumentDeclaration therefore
 * changes what existing parcels decode to, and an ordinal out of range throws. A new instance
 * starts as NONE/NONE, not a copy, declared ON_PAPER, with no DocInfo.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.edocument.DocumentDeclaration;

import java.util.UUID;

public class DocumentDetail implements Parcelable {

    private DocType type = DocType.NONE;

    private DocCategory category = DocCategory.NONE;

    private boolean isCopy = false;

    private DocumentDeclaration declaration = DocumentDeclaration.ON_PAPER;

    /**
     * Null until set; writeParcelable writes a null marker, and the reader returns null.
     */
    private DocInfo docInformation;

    public DocumentDetail() {
    }

    protected DocumentDetail(Parcel in) {
        // values() must index the same constants whose ordinal() was written on the sending side.
        type = DocType.values()[in.readInt()];
        category = DocCategory.values()[in.readInt()];
        isCopy = in.readInt() == 1;
        declaration = DocumentDeclaration.values()[in.readInt()];
        docInformation = in.readParcelable(DocInfo.class.getClassLoader());
    }

    public static final Creator<DocumentDetail> CREATOR = new Creator<DocumentDetail>() {
        @Override
        public DocumentDetail createFromParcel(Parcel in) {
            return new DocumentDetail(in);
        }

        @Override
        public DocumentDetail[] newArray(int size) {
            return new DocumentDetail[size];
        }
    };

    public DocType getType() {
        return type;
    }

    public void setType(DocType type) {
        this.type = type;
    }

    public DocCategory getCategory() {
        return category;
    }

    public void setCategory(DocCategory category) {
        this.category = category;
    }

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }

    public DocumentDeclaration getDeclaration() {
        return declaration;
    }

    public void setDeclaration(DocumentDeclaration declaration) {
        this.declaration = declaration;
    }

    public DocInfo getDocInformation() {
        return docInformation;
    }

    public void setDocInformation(DocInfo docInformation) {
        this.docInformation = docInformation;
    }

    /**
     * Returns a new random UUID as a 36-character hyphenated string.
     */
    private String generateGuid() {
        UUID uid = UUID.randomUUID();
        return uid.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type, category and declaration must be non-null here, because ordinal() is called on
        // each.
        dest.writeInt(type.ordinal());
        dest.writeInt(category.ordinal());
        dest.writeInt(isCopy ? 1 : 0);
        dest.writeInt(declaration.ordinal());
        dest.writeParcelable(docInformation, flags);
    }
}
