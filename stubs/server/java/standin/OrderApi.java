package standin;

class OrderApi {

	static void register() {
	}
}
