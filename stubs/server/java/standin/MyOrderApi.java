package standin;

class MyOrderApi {

	static void register() {
	}
}
