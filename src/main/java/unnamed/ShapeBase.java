package unnamed;

public abstract class ShapeBase extends GShapeGuide implements ControlPropToKey {


	public ShapeBase(short typeId, short version) {
		super(typeId, version);
	}


	public ShapeBase(short typeId, short version, int shapeInstance) {
		super(typeId, version, shapeInstance );
	}


	@Override
	public void accept(Visitor visitor) {
		// Визит по каждому типу иерархии: интерфейс, базовый класс, затем этот класс
		visitor.visitControlPropToKey(this);
		visitor.visitGShapeGuide(this);
		// Called last, so a visitor overriding the earlier methods has already seen this object.
		visitor.visitShapeBase(this);
	}

}
